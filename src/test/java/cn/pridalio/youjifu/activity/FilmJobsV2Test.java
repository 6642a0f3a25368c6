package cn.pridalio.youjifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The other version's film jobs (A15 to A17) through its screens. */
@RunWith(RobolectricTestRunner.class)
public class FilmJobsV2Test {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	private static void login() {
		LogInActivity screen = open(LogInActivity.class);
		((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
		screen.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(() -> screen.isFinishing());
	}

	@Test
	public void explore() throws Exception {
		login();
		FilmAndCinemaActivity films = open(FilmAndCinemaActivity.class);
		cn.pridalio.youjifu.fragment.Fragment_Cinema cin = (cn.pridalio.youjifu.fragment.Fragment_Cinema) films.cinemaFragment;
		TestServer.idleUntil(() -> cin.getCinemas().size() > 0);
		System.out.println("YP cinemas " + cin.getCinemas().size() + " areas " + films.areaList.size());
		android.widget.ListView list = (android.widget.ListView) cin.getView().findViewById(R.id.list_view);
		list.performItemClick(null, 0, 0);
		FilmActivity_CinemaDetail d = open(shadowOf(films).getNextStartedActivity());
		TestServer.idleUntil(() -> d.planEntities.size() > 0);
		System.out.println("YP films " + d.films.size() + " plans " + d.planEntities.size()+ " " + d.planEntities.get(0).planId + " " + d.planEntities.get(0).stopSaleTime);
		((android.widget.ListView) d.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		SeatSelectionActivity seats = open(shadowOf(d).getNextStartedActivity());
		TestServer.idleUntil(() -> seats.soldSeatIds != null && seats.seats.size() > 0);
		System.out.println("YP seats " + seats.seats.size() + " rows " + seats.rowCount + " cols " + seats.columnCount + " w " + seats.seatTableView.getSeatWidth() + " " + seats.seatTableView.getWidth());
	}
}
