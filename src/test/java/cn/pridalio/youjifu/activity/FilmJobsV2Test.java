package cn.pridalio.youjifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.fragment.Fragment_Cinema;
import cn.pridalio.youjifu.view.seatview.SeatTableView;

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

	/** The cinema tab's first cinema and its showings of the first film. */
	private static FilmActivity_CinemaDetail showings() throws Exception {
		FilmAndCinemaActivity films = open(FilmAndCinemaActivity.class);
		Fragment_Cinema cinemas = (Fragment_Cinema) films.cinemaFragment;
		TestServer.idleUntil(() -> cinemas.getCinemas().size() > 0);
		((ListView) cinemas.getView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		FilmActivity_CinemaDetail detail = open(shadowOf(films).getNextStartedActivity());
		TestServer.idleUntil(() -> detail.planEntities.size() > 0);
		return detail;
	}

	/** The seat map of the showing, once its seats and sold seats have come. */
	private static SeatSelectionActivity seats(FilmActivity_CinemaDetail detail) throws Exception {
		((ListView) detail.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		SeatSelectionActivity seats = open(shadowOf(detail).getNextStartedActivity());
		TestServer.idleUntil(() -> seats.soldSeatIds != null && seats.seatTableView != null);
		shadowOf(Looper.getMainLooper()).idle();
		return seats;
	}

	/** Taps the seat of a row and column (from 0) on the seat map. */
	private static void tap(SeatSelectionActivity a, int row, int col) {
		SeatTableView map = a.seatTableView;
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888)));
		float w = map.getSeatWidth();
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (col + 0.5f) * w, (row + 0.5f) * w, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (col + 0.5f) * w, (row + 0.5f) * w, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject order(int i) {
		return server.state.data.getAsJsonArray("orders").get(i).getAsJsonObject();
	}

	@Test
	public void seatsOfAShowingAreLockedAndANewLockReplacesTheOld() throws Exception {
		login();
		SeatSelectionActivity seats = seats(showings());
		tap(seats, 0, 0);
		tap(seats, 0, 1);
		assertEquals("￥90.00", text(seats, R.id.tv_jiage));
		assertEquals("13800000001", text(seats, R.id.tv_phone));
		seats.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> seats.lockedSeat != null);
		assertEquals("已锁定1排1座 1排2座", ShadowToast.getTextOfLatestToast());
		Intent pay = shadowOf(seats).getNextStartedActivity();
		assertEquals(YinLianPayWebActivity.class.getName(), pay.getComponent().getClassName());
		String first = seats.lockedSeat.getOrderNo();
		assertTrue(pay.getStringExtra("pay_html").endsWith("cashier.htm?orderId=" + first));
		tap(seats, 0, 1); // one seat less, locked again
		seats.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> !first.equals(seats.lockedSeat.getOrderNo()));
		assertEquals("02", order(0).get("orderFlag").getAsString()); // the old lock is released
		assertEquals("H01-1-1", order(1).get("seatIdColls").getAsString());
	}
}
