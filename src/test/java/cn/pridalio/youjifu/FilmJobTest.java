/*
 * Tests that walk a film voucher through the real film activities against a stub server, then
 * check what the server recorded in server.state.data (orders, plans, halls). The helpers chain
 * together: films logs in and presses the voucher's seat button, showings goes from the first film
 * to the first cinema and waits for plan PL001, seats opens that plan's seat map and waits for its
 * sold seats, and tap sends a touch to the centre of a seat. next waits for an activity's next
 * started intent and pops it, and open builds the activity that intent names. The started-activity
 * queue is popped as each test goes along, so helpers must run in screen order.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.CinemaInfoEntity;
import cn.pridalio.youjifu.entity.PlanEntity;
import cn.pridalio.youjifu.view.seattest.SeatTableView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.PaidForTests;
import server.StubServer;

/** R31: a film voucher buys cinema seats, through the root version's film screens. */
@RunWith(RobolectricTestRunner.class)
public class FilmJobTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
		// baidu.location is set by the map test; it is cleared so it does not reach later tests in
		// the same JVM.
		System.clearProperty("baidu.location");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) {
		try {
			// The activity is built to the resumed state; the unchecked cast relies on the
			// caller's T, so a mismatch fails with ClassCastException where the result is
			// assigned.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen a started, once the server has answered. */
	private static Intent next(Activity a) {
		// The peek avoids waiting when a screen has already been started; the pop that follows
		// ensures a later call returns the screen after this one.
		if (shadowOf(a).peekNextStartedActivity() == null) {
			TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		}
		return shadowOf(a).getNextStartedActivity();
	}

	private static void login() {
		// The gesture-setting screen that login starts is popped here, so next does not return it
		// for a later screen.
		shadowOf(TestServer.login()).getNextStartedActivity(); // the gesture setting it asks for
	}

	private static View row(View list, int i) {
		// With a null convertView the adapter inflates a fresh row whose children can be clicked,
		// even though it is not attached to the list.
		return rows(list).getView(i, null, (ListView) list);
	}

	/** The list of page i of the film screen (0 hot films, 1 cinemas) once it has rows. */
	private static View page(FragmentActivity a, int i) {
		// The tag follows the FragmentPagerAdapter convention "android:switcher:<pager
		// id>:<position>".
		View list = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_film + ":" + i)
				.getView().findViewById(R.id.Xlist);
		TestServer.idleUntil(() -> rows(list).getCount() > 0);
		return list;
	}

	/** The film voucher's seat button. */
	private static FilmActivity_FilmAndCinema films() {
		login();
		CardVolumeEntity voucher = new CardVolumeEntity();
		// The voucher is built locally rather than loaded from the server; only its product code
		// and count are set.
		voucher.setProdCode("P0001");
		voucher.setBalaCount("2");
		MyCardVolumeDetail_Seat v = Robolectric.buildActivity(MyCardVolumeDetail_Seat.class,
				new Intent().putExtra("CardVolumeEntity", voucher)).setup().get();
		v.findViewById(R.id.bt_seat).performClick();
		return open(next(v));
	}

	/** From the voucher: film M001's buy button, the first cinema, its showings. */
	private static FilmActivity_CinemaDetail showings() {
		FilmActivity_FilmAndCinema films = films();
		row(page(films, 0), 0).findViewById(R.id.bt_buy).performClick();
		FilmActivity_Cinema cinemas = open(next(films));
		row(cinemas.findViewById(R.id.Xlist), 0).findViewById(R.id.rl_cinema).performClick();
		FilmActivity_CinemaDetail detail = open(next(cinemas));
		// Plans arrive in a server answer, so the test waits until PL001 appears among the rows.
		TestServer.idleUntil(() -> plan(detail, "PL001") >= 0);
		return detail;
	}

	private static int plan(FilmActivity_CinemaDetail a, String planCode) {
		ListAdapter plans = rows(a.findViewById(R.id.Xlist));
		for (int i = 0; i < plans.getCount(); i++) {
			if (((PlanEntity) plans.getItem(i)).getPlanCode().equals(planCode)) {
				return i;
			}
		}
		// The result is -1 when the plan is not listed, which showings uses as its "not yet
		// loaded" check.
		return -1;
	}

	/** The seat map of a showing, once the showing's sold seats have come. */
	private static FilmActivity_SeatSelection seats(FilmActivity_CinemaDetail a, String planCode) {
		// The broadcast count is taken before the click, so the wait below only matches a
		// broadcast sent after it; the idle afterwards lets its receivers run.
		int sent = shadowOf(a.getApplication()).getBroadcastIntents().size();
		row(a.findViewById(R.id.Xlist), plan(a, planCode)).findViewById(R.id.rl_cinema_item).performClick();
		FilmActivity_SeatSelection seats = open(next(a));
		TestServer.idleUntil(() -> shadowOf(a.getApplication()).getBroadcastIntents().size() > sent);
		shadowOf(Looper.getMainLooper()).idle();
		return seats;
	}

	private static int picked(FilmActivity_SeatSelection a) {
		// The number of children of ll_piaowei serves as the number of seats picked.
		return ((ViewGroup) a.findViewById(R.id.ll_piaowei)).getChildCount();
	}

	/** Taps the seat of a row and column (from 0) on the seat map. */
	private static void tap(FilmActivity_SeatSelection a, int row, int col) {
		SeatTableView map = (SeatTableView) a.findViewById(R.id.seatviewcont);
		float w = map.getSeatWidth();
		// The seat centre is computed from the map's pan offset and the seat width, and the same
		// width is used for rows; with w 40 and mPosX 10, column 1 is at x = 10 + 1.5 × 40 = 70.
		float x = map.mPosX + (col + 0.5f) * w;
		float y = map.mPosY + (row + 0.5f) * w;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, act as a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aFilmVoucherBuysSeatsOfAShowingAndOpensTheCashier() throws Exception {
		FilmActivity_SeatSelection seats = seats(showings(), "PL001");
		tap(seats, 0, 0);
		tap(seats, 0, 1);
		assertEquals("90.00", ((TextView) seats.findViewById(R.id.tv_jiage)).getText().toString());
		seats.findViewById(R.id.bt_sub).performClick();
		CardVolumeMallDetailActivity_OrderPay pay = open(next(seats));
		// Row 0, columns 0 and 1 on the map become seats H01-1-1 and H01-1-2, joined by '#'.
		JsonObject order = server.state.data.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("H01-1-1#H01-1-2", order.get("seatIdColls").getAsString());
		assertEquals("00", order.get("payFlag").getAsString());
		String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("cashier.htm?orderId=" + order.get("orderNo").getAsString()));
		// PaidForTests switches the server's payment answer; it is reset in finally so other tests
		// see orders as unpaid.
		assertFalse(payOn(pay, order)); // payment answers not paid: the cashier page stays
		assertEquals("00", order.get("payFlag").getAsString());
		PaidForTests.set(true);
		try {
			assertTrue(payOn(pay, order));
		} finally {
			PaidForTests.set(false);
		}
		// payFlag goes from "00" to "01" only after a paid answer has closed the cashier.
		assertEquals("01", order.get("payFlag").getAsString());
	}

	@Test
	public void aPriceWithCentsIsOrderedInFull() {
		// marketPrice is in cents: 4525 is 45.25 per seat, so two seats show 90.50 and are ordered
		// as transMoney 9050.
		server.state.data.getAsJsonArray("plans").get(0).getAsJsonObject().addProperty("marketPrice", 4525); // PL001
		FilmActivity_SeatSelection seats = seats(showings(), "PL001");
		tap(seats, 0, 0);
		tap(seats, 0, 1);
		assertEquals("90.50", ((TextView) seats.findViewById(R.id.tv_jiage)).getText().toString());
		seats.findViewById(R.id.bt_sub).performClick();
		assertTrue(next(seats).getComponent().getClassName().endsWith("OrderPay"));
		assertEquals("9050", server.state.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("transMoney").getAsString());
	}

	/** Follows the cashier's WeChat pay link; true if the pay page then closed. */
	private boolean payOn(CardVolumeMallDetailActivity_OrderPay pay, JsonObject order) throws Exception {
		HttpURLConnection link = (HttpURLConnection) new URL(server.url() + "/webserver/pay/pay.htm?payType=1&orderId="
				+ order.get("orderNo").getAsString()).openConnection();
		// The redirect is not followed, so its Location header can be read and joined to the
		// server URL.
		link.setInstanceFollowRedirects(false);
		String result = server.url() + link.getHeaderField("Location");
		WebView web = (WebView) pay.findViewById(R.id.webview);
		// The result URL is handed to the page's WebViewClient as navigation would, and the pay
		// activity finishing counts as paid.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
		return pay.isFinishing();
	}

	@Test
	public void theShowingsScreenLoadsItsFilmsAgainWhenTheNetworkReturns() {
		FilmActivity_CinemaDetail showings = showings();
		ViewPager films = (ViewPager) showings.findViewById(R.id.viewpager);
		int count = films.getAdapter().getCount();
		showings.Change(true); // the first report only arms the reload
		showings.Change(true);
		// After the reload the pager must still hold the same number of films.
		TestServer.settle();
		assertEquals(count, films.getAdapter().getCount());
	}

	@Test
	public void noMoreThanFourSeatsAtATime() {
		FilmActivity_SeatSelection seats = seats(showings(), "PL001");
		// Four taps pick four seats; the fifth is refused with the film_max_buy toast.
		for (int col : new int[] { 0, 1, 2, 3, 5 }) { // column 4 is the aisle
			tap(seats, 1, col);
		}
		assertEquals(seats.getString(R.string.film_max_buy), ShadowToast.getTextOfLatestToast());
		assertEquals(4, picked(seats));
		FilmActivity_SeatSelection.isClearYiXuan = false; // no login on the way (a static other tests may leave)
		new Instrumentation().callActivityOnRestart(seats); // back from the cashier: the seats are given back
		assertEquals(0, picked(seats));
		// After the restart, picking starts from none again and three seats can be chosen.
		for (int col : new int[] { 0, 1, 2 }) {
			tap(seats, 2, col);
		}
		assertEquals(3, picked(seats));
	}

	@Test
	public void aSeatOrderedIsSoldToTheNextBuyer() {
		FilmActivity_CinemaDetail showings = showings();
		FilmActivity_SeatSelection first = seats(showings, "PL001");
		// Both seat maps are opened before either order, so seat 2,2 is free in both.
		FilmActivity_SeatSelection second = seats(showings, "PL001");
		tap(first, 2, 2);
		tap(second, 2, 2);
		first.findViewById(R.id.bt_sub).performClick();
		assertTrue(next(first).getComponent().getClassName().endsWith("OrderPay"));
		second.findViewById(R.id.bt_sub).performClick(); // picked before the first order: the server refuses it
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("座位已售出或不存在，请重新选座", ShadowToast.getTextOfLatestToast());
		// A map opened after the first order shows seat 2,2 as sold, so tapping it picks nothing,
		// while its neighbour 2,3 can still be picked.
		FilmActivity_SeatSelection third = seats(showings, "PL001");
		tap(third, 2, 2);
		assertEquals(0, picked(third));
		tap(third, 2, 3);
		assertEquals(1, picked(third));
	}

	@Test
	public void aShowingPastItsStopSaleTimeCannotBeChosenAndAHallThatFailsShowsNoSeats() {
		FilmActivity_CinemaDetail showings = showings();
		View list = showings.findViewById(R.id.Xlist);
		assertEquals(2, rows(list).getCount()); // PL004 and PL001: M001's showings only
		// PL004 is past its stop-sale time, so its row has no click listener.
		assertFalse(row(list, plan(showings, "PL004")).findViewById(R.id.rl_cinema_item).hasOnClickListeners());
		server.state.data.getAsJsonArray("halls").remove(0); // S0001's hall H01 is gone
		row(list, plan(showings, "PL001")).findViewById(R.id.rl_cinema_item).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		// When the hall is missing, a toast is shown and no seat screen is started.
		assertEquals(showings.getString(R.string.get_cinema_default), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(showings).getNextStartedActivity());
	}

	@Test
	public void filmStillsAndACinemasPhoneAndPlaceOnTheMap() {
		FilmActivity_FilmAndCinema films = films();
		row(page(films, 0), 0).findViewById(R.id.rl_item).performClick();
		FilmActivity_FilmDetail film = open(next(films));
		film.findViewById(R.id.ll_image).performClick();
		FilmActivity_FilmDetail_images stills = open(next(film));
		// M001 has two stills.
		assertEquals(2, ((ViewPager) stills.findViewById(R.id.vp_image)).getAdapter().getCount());
		row(page(films, 0), 1).findViewById(R.id.rl_item).performClick(); // M002 has a single still
		FilmActivity_FilmDetail other = open(next(films));
		other.findViewById(R.id.ll_image).performClick();
		FilmActivity_FilmDetail_images still = open(next(other));
		assertEquals(1, ((ViewPager) still.findViewById(R.id.vp_image)).getAdapter().getCount());
		row(page(films, 1), 0).findViewById(R.id.rl_cinema).performClick(); // the cinemas page
		FilmActivity_CinemaDetail cinema = open(next(films));
		TestServer.idleUntil(() -> rows(cinema.findViewById(R.id.Xlist)).getCount() > 0);
		cinema.findViewById(R.id.rl_yingyuan).performClick();
		FilmActivity_CinemaDetail_a info = open(next(cinema));
		info.findViewById(R.id.ll_phone).performClick();
		// The phone row starts an intent carrying a tel: URI.
		assertEquals("tel:023-63100001", next(info).getDataString());
		System.setProperty("baidu.location", "29.56,106.57"); // where the phone is
		info.findViewById(R.id.ll_address).performClick();
		GarageSearchActivity_Cinema map = open(next(info));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // first to the phone, then to the cinema
		LatLng at = ((MapView) map.findViewById(R.id.id_bmapView)).getMap().getMapStatus().target;
		// The map must end exactly on the cinema's position rather than on the phone's
		// 29.56,106.57.
		assertEquals(29.559, at.latitude, 1e-9);
		assertEquals(106.578, at.longitude, 1e-9);
		// This part of the test passes as long as setup does not throw for a cinema without a
		// description.
		Robolectric.buildActivity(FilmActivity_CinemaDetail_a.class, // a cinema the server sent without a description
				new Intent().putExtra("CinemaInfoEntity", new CinemaInfoEntity())).setup();
	}

	@Test
	public void orderingAfterTheSessionEndedAsksForALoginAndKeepsTheSeats() {
		FilmActivity_CinemaDetail showings = showings();
		row(showings.findViewById(R.id.Xlist), plan(showings, "PL001")).findViewById(R.id.rl_cinema_item).performClick();
		// The controller is kept so the seat screen can be paused, stopped and restarted around
		// the new login.
		ActivityController<FilmActivity_SeatSelection> c = Robolectric.buildActivity(FilmActivity_SeatSelection.class,
				next(showings)).setup();
		tap(c.get(), 3, 0);
		TApplocation.loginStatus = false; // as when the server ends the session
		c.get().findViewById(R.id.bt_sub).performClick();
		// With the session ended, pressing the order button starts LoginActivity instead of
		// placing an order.
		assertEquals(LoginActivity.class.getName(), next(c.get()).getComponent().getClassName());
		c.pause().stop();
		login();
		// After logging in again and restarting, the seat picked at row 3, column 0 is still held,
		// so the order goes out as H01-4-1.
		c.restart().start().resume();
		c.get().findViewById(R.id.bt_sub).performClick();
		assertTrue(next(c.get()).getComponent().getClassName().endsWith("OrderPay"));
		assertEquals("H01-4-1", server.state.data.getAsJsonArray("orders").get(0).getAsJsonObject()
				.get("seatIdColls").getAsString());
	}
}
