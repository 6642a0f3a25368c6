/*
 * Robolectric tests follow the film screens against a StubServer: the film and cinema tabs,
 * cinemas by day, a cinema's showings, the seat map, locking and releasing seats, the cinema's
 * info and map, and payment at the cashier. The helpers chain together. showings opens the first
 * cinema of the cinema tab and picks the first day tab that has showings, and seats opens that
 * cinema's first showing and waits for its seat data. tap draws the seat map and sends a down and
 * up touch at the centre of a seat. Tests then check the price and phone labels, the toasts, the
 * started intents and the server's orders array.
 */
package cn.pridalio.youjifu.activity;

import static cn.pridalio.youjifu.TestServer.loginV2;
import static cn.pridalio.youjifu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.fragment.Fragment_Cinema;
import cn.pridalio.youjifu.view.seatview.SeatTableView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** The other version's film jobs (A15 to A17) through its screens. */
@RunWith(RobolectricTestRunner.class)
public class FilmJobsV2Test {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
		// The map test sets the phone's position through this property, so it is cleared after
		// every test.
		System.clearProperty("baidu.location");
	}

	private static <T extends Activity> T open(Class<T> type) {
		// setup runs create, start, resume and visible, so the views are laid out when the
		// activity is returned.
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		// Builds the activity named by a started intent's component and passes it that intent, so
		// its extras reach onCreate; the unchecked cast throws at the caller's assignment if the
		// type does not match.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	private static void login() {
		loginV2("13800000001", "123456");
	}

	/** The cinema tab's first cinema and its showings of the first film. */
	private static FilmActivity_CinemaDetail showings() throws Exception {
		FilmAndCinemaActivity films = open(FilmAndCinemaActivity.class);
		Fragment_Cinema cinemas = (Fragment_Cinema) films.cinemaFragment;
		TestServer.idleUntil(() -> cinemas.getCinemas().size() > 0);
		((ListView) cinemas.getView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		FilmActivity_CinemaDetail detail = open(shadowOf(films).getNextStartedActivity());
		firstDayWithShowings(detail);
		return detail;
	}

	/**
	 * There are only three day tabs, so the loop below throws ArrayIndexOutOfBoundsException if
	 * none of the three days has any showings.
	 */
	private static final int[] DAY_TABS = { R.id.tv1, R.id.tv2, R.id.tv3 };

	/** Picks the first day tab with showings: today's, or tomorrow's late in the evening (seed showings lie hours ahead). */
	private static void firstDayWithShowings(FilmActivity_CinemaDetail detail) {
		TestServer.idleUntil(() -> detail.dayPlans.size() == 3);
		// Clicks the tabs in order only while no showings are loaded. This relies on a click
		// filling planEntities at once from the dayPlans that have already arrived.
		for (int day = 0; detail.planEntities.isEmpty(); day++) {
			detail.findViewById(DAY_TABS[day]).performClick();
		}
	}

	/** The seat map of the showing, once its seats and sold seats have come. */
	private static SeatSelectionActivity seats(FilmActivity_CinemaDetail detail) throws Exception {
		((ListView) detail.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		SeatSelectionActivity seats = open(shadowOf(detail).getNextStartedActivity());
		// Both the sold seats and the seat view must be present before any seat can be tapped.
		TestServer.idleUntil(() -> seats.soldSeatIds != null && seats.seatTableView != null);
		shadowOf(Looper.getMainLooper()).idle();
		return seats;
	}

	/** Taps the seat of a row and column (from 0) on the seat map. */
	private static void tap(SeatSelectionActivity a, int row, int col) {
		SeatTableView map = a.seatTableView;
		// Drawing once lets the view lay out its seats before the touches arrive; the height is
		// kept at least 1 because Bitmap.createBitmap rejects a size of zero.
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888)));
		float w = map.getSeatWidth();
		long t = SystemClock.uptimeMillis();
		// Treats seats as squares of side w starting at the view's top-left corner, so with w = 40
		// the seat at row 0, column 1 is touched at x 60 and y 20.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (col + 0.5f) * w, (row + 0.5f) * w, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (col + 0.5f) * w, (row + 0.5f) * w, 0));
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
		// Two seats for 90.00, so each seat of this showing costs 45.00.
		assertEquals("￥90.00", text(seats, R.id.tv_jiage));
		assertEquals("13800000001", text(seats, R.id.tv_phone));
		seats.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> seats.lockedSeat != null);
		assertEquals("已锁定1排1座 1排2座", ShadowToast.getTextOfLatestToast());
		Intent pay = shadowOf(seats).getNextStartedActivity();
		assertEquals(YinLianPayWebActivity.class.getName(), pay.getComponent().getClassName());
		String first = seats.lockedSeat.getOrderNo();
		assertTrue(pay.getStringExtra("pay_html").endsWith("cashier.htm?orderId=" + first));
		// Tapping a chosen seat unchooses it, which leaves only the seat at row 0, column 0.
		tap(seats, 0, 1); // one seat less, locked again
		seats.findViewById(R.id.bt_sub).performClick();
		// The lock is done once lockedSeat carries an order number other than the first lock's.
		TestServer.idleUntil(() -> !first.equals(seats.lockedSeat.getOrderNo()));
		assertEquals("02", order(0).get("orderFlag").getAsString()); // the old lock is released
		assertEquals("H01-1-1", order(1).get("seatIdColls").getAsString());
	}

	@Test
	public void aFilmLeadsToItsCinemasByDayAndASearchFiltersTheCinemas() throws Exception {
		MainActivity home = open(MainActivity.class); // the home's film column
		// The home columns come from the server, so the test waits until a 电影 item exists before
		// climbing to its clickable parent.
		TestServer.idleUntil(() -> TestServer.find(home.findViewById(R.id.ll_home), "电影") != null);
		View column = TestServer.find(home.findViewById(R.id.ll_home), "电影");
		while (!column.hasOnClickListeners()) {
			column = (View) column.getParent();
		}
		column.performClick();
		FilmAndCinemaActivity tabs = open(shadowOf(home).getNextStartedActivity());
		ListView filmList = (ListView) tabs.filmFragment.getView().findViewById(R.id.list_view);
		TestServer.idleUntil(() -> filmList.getAdapter().getCount() > 0);
		// Builds the adapter's row for position 1 and clicks the row view itself, which relies on
		// the row having its own click listener.
		filmList.getAdapter().getView(1, null, filmList).performClick(); // a film with a single still shows it
		FilmActivity_FilmDetail oneStill = open(shadowOf(tabs).getNextStartedActivity());
		assertEquals(1, ((ViewGroup) oneStill.findViewById(R.id.ll_image)).getChildCount());
		filmList.getAdapter().getView(0, null, filmList).performClick();
		FilmActivity_FilmDetail film = open(shadowOf(tabs).getNextStartedActivity());
		film.findViewById(R.id.bt_pay).performClick();
		FilmActivity_Cinema byDay = open(shadowOf(film).getNextStartedActivity());
		// The three day fragments and the area popup are both created asynchronously, and the
		// filter click needs the popup.
		TestServer.idleUntil(() -> byDay.fragments.size() == 3);
		TestServer.idleUntil(() -> byDay.filterPopup != null);
		byDay.findViewById(R.id.iv_filter).performClick(); // the area popup confirmed with no area chosen
		byDay.filterPopup.getContentView().findViewById(R.id.bt_queding).performClick();
		assertTrue(text(byDay, R.id.tv1).startsWith("星期"));
		ListView cinemas = null;
		// cinemas is null on the first pass, so at least one day tab is always clicked before the
		// count is read.
		for (int day = 0; cinemas == null || cinemas.getAdapter().getCount() == 0; day++) { // as firstDayWithShowings
			byDay.findViewById(DAY_TABS[day]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			cinemas = (ListView) byDay.fragments.get(day).getView().findViewById(R.id.list_view);
		}
		cinemas.performItemClick(null, 0, 0);
		FilmActivity_CinemaDetail detail = open(shadowOf(byDay).getNextStartedActivity());
		firstDayWithShowings(detail);
		assertEquals("优积福影城解放碑店", text(detail, R.id.tv_title));
		assertEquals("M001", detail.planEntities.get(0).filmId);
		// the cinema tab's search: by name
		TestServer.idleUntil(() -> ((Fragment_Cinema) tabs.cinemaFragment).getCinemas().size() == 2);
		tabs.findViewById(R.id.iv_search).performClick();
		FilmActivity_Cinema_search search = open(shadowOf(tabs).getNextStartedActivity());
		((EditText) search.findViewById(R.id.et_search)).setText("观音桥");
		ListView found = (ListView) search.findViewById(R.id.list_view);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("S0004", ((CinemaEntity) shadowOf(search).getNextStartedActivity()
				.getSerializableExtra("CinemaEntity")).getCinemaId());
	}

	@Test
	public void theSeatMapHoldsTheLastSeatOfTheLastRow() throws Exception {
		login();
		FilmActivity_CinemaDetail detail = showings();
		SeatSelectionActivity seats = seats(detail);
		tap(seats, 5, 8);
		assertEquals("￥45.00", text(seats, R.id.tv_jiage));
		// A drag that ends back on the seat it began on, with a tiny last step, picks no seat.
		SeatTableView map = seats.seatTableView;
		float c = map.getSeatWidth() / 2;
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, c, 0));
		for (float x : new float[] { c + 30, c + 0.5f, c }) {
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, c, 0));
		}
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c, c, 0));
		// The price is still 45.00, so only the seat at row 5, column 8 stays chosen and the drag
		// toggled nothing.
		assertEquals("￥45.00", text(seats, R.id.tv_jiage));
		// the hall kept without its aisle's places: fewer seats than rows times columns
		SharedPreferences cache = seats.getSharedPreferences("CacheCinema", 0);
		// The hall's seats are cached under hallId followed by the hall id; entries whose flag is
		// not 1 are dropped, and totalCount is rewritten to the new length so the cache stays
		// consistent.
		String hall = "hallId" + seats.planEntity.hallId;
		JSONArray all = new JSONArray(cache.getString(hall, "")), kept = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("flag") == 1) {
				kept.put(all.getJSONObject(i));
			}
		}
		cache.edit().putString(hall, kept.toString()).putInt(hall + "totalCount", kept.length()).commit();
		// A second seat map of the same showing is built from the reduced cache, and the seat at
		// row 5, column 8 must still be found there.
		SeatSelectionActivity again = seats(detail);
		tap(again, 5, 8);
		assertEquals("￥45.00", text(again, R.id.tv_jiage));
	}

	@Test
	public void noMoreThanFourSeatsAtATime() throws Exception {
		login();
		SeatSelectionActivity seats = seats(showings());
		// Column 4 is skipped, so five taps reach five real seats and the fifth is refused.
		for (int col : new int[] { 0, 1, 2, 3, 5 }) { // the fifth column is an aisle
			tap(seats, 1, col);
		}
		assertEquals("不能购买更多", ShadowToast.getTextOfLatestToast());
		// Four seats at 45.00 each make 180.00, which shows the fifth seat was not added.
		assertEquals("￥180.00", text(seats, R.id.tv_jiage));
	}

	@Test
	public void aSeatLockedByAnotherIsRefusedAndShownTaken() throws Exception {
		login();
		FilmActivity_CinemaDetail detail = showings();
		SeatSelectionActivity mine = seats(detail);
		// Two seat maps of one showing stand for two buyers picking the same seat.
		SeatSelectionActivity theirs = seats(detail);
		tap(mine, 2, 2);
		tap(theirs, 2, 2);
		mine.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> mine.lockedSeat != null);
		loginV2("13800000002", "654321"); // toasts reset
		theirs.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("座位已售出或不存在，请重新选座", ShadowToast.getTextOfLatestToast());
		assertNull(theirs.lockedSeat);
		SeatSelectionActivity later = seats(detail);
		// Seats are stored row by row, so the seat at row 2, column 2 sits at index 2 *
		// columnCount + 2, which is 20 with 9 columns; status 1 draws it as taken.
		assertEquals(1, later.seats.get(2 * later.columnCount + 2).status); // drawn taken
		String price = text(later, R.id.tv_jiage);
		tap(later, 2, 2);
		// An unchanged price shows that the taken seat cannot be chosen.
		assertEquals(price, text(later, R.id.tv_jiage)); // and not taken again
	}

	/** Logged in, a seat of a showing locked. */
	private static SeatSelectionActivity oneSeatLocked() throws Exception {
		login();
		SeatSelectionActivity seats = seats(showings());
		tap(seats, 0, 0);
		seats.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> seats.lockedSeat != null);
		return seats;
	}

	/** Back, and 释放并退出 in the dialog that asks. */
	private static void leave(SeatSelectionActivity seats) {
		// onKeyDown is called directly, and the back key makes it show the dialog with bt_exit
		// when a lock is held.
		seats.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_exit).performClick();
	}

	@Test
	public void leavingTheSeatsReleasesTheLock() throws Exception {
		SeatSelectionActivity seats = oneSeatLocked();
		leave(seats);
		// The release call is asynchronous, and the screen finishes only after the server replies.
		TestServer.idleUntil(seats::isFinishing);
		assertEquals("02", order(0).get("orderFlag").getAsString());
		// A reopened seat map finds no sold seats, so the released seat is free again.
		assertEquals(0, seats(showings()).soldSeatIds.length);
	}

	@Test
	public void leavingTheSeatsAfterTheOrderClosedLeavesTheScreen() throws Exception {
		SeatSelectionActivity seats = oneSeatLocked();
		// A creation time from the year 2000 puts the order far past its 15 minutes.
		order(0).addProperty("createDateTime", "20000101000000"); // its 15 minutes to pay are over
		leave(seats);
		// settle runs every pending reply; the screen must finish and drop its lock even though
		// the order was already closed.
		TestServer.settle();
		assertTrue(seats.isFinishing());
		assertNull(seats.lockedSeat);
	}

	@Test
	public void theCinemaInfoShowsItsPlaceAndPhone() throws Exception {
		FilmActivity_CinemaDetail detail = showings();
		detail.findViewById(R.id.tv_address).performClick();
		FilmActivity_CinemaDetail_a info = open(shadowOf(detail).getNextStartedActivity());
		assertEquals("023-63100001", text(info, R.id.tv_phone));
		assertEquals("轻轨2号线较场口站", text(info, R.id.tv_xianlu));
		info.findViewById(R.id.ll_phone).performClick();
		assertEquals("tel:023-63100001", shadowOf(info).getNextStartedActivity().getDataString());
		// Set before the map opens, so its location request returns this position.
		System.setProperty("baidu.location", "29.56,106.57"); // where the phone is
		info.findViewById(R.id.ll_address).performClick();
		FilmActivity_Baidu_Map map = open(shadowOf(info).getNextStartedActivity());
		// Two seconds give the location reply and the map's move time to arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(29.559, map.cinemaPosition.latitude, 1e-9); // the cinema's marker
		assertEquals(29.56, map.baiduMap.getMapStatus().target.latitude, 1e-9); // the map goes to the phone
		// its address leads to navigation: no map app here, so the web map from the phone to the cinema
		map.destination = map.cinemaPosition; // as a tap on the marker sets it
		map.buildInfoView(map.cinema).findViewById(R.id.rl_menu).performClick();
		// With no map app present, navigation opens a web map whose from point starts with the
		// phone's latitude.
		assertTrue(shadowOf(map).getNextStartedActivity().getDataString().startsWith("http://m.amap.com/?from=29.5"));
	}

	@Test
	public void lockedSeatsPaidAtTheCashierShowTheFilmResultAndDetail() throws Exception {
		login();
		SeatSelectionActivity seats = seats(showings());
		tap(seats, 0, 0);
		tap(seats, 0, 1);
		seats.findViewById(R.id.bt_sub).performClick();
		TestServer.idleUntil(() -> seats.lockedSeat != null);
		Intent pay = TestServer.next(seats);
		// An unpaid cashier visit starts no result screen and keeps the seats locked.
		assertNull(TestServer.next(TestServer.payAtCashier(pay, false))); // not paid: no result, the seats stay
		FilmActivity_Order_Pay_Success paid = TestServer.follow(TestServer.payAtCashier(pay, true),
				FilmActivity_Order_Pay_Success.class);
		TestServer.idleUntil(() -> paid.orderInfo != null);
		// The result screen shows the number of the order that the seat lock made.
		assertEquals(seats.lockedSeat.getOrderNo(), text(paid, R.id.tv_ddh));
		assertEquals("13800000001", text(paid, R.id.tv_film_tel)); // the order's phone
		assertEquals("￥90.00", text(paid, R.id.tv_film_all_price)); // two seats
		paid.findViewById(R.id.tv_chakan).performClick();
		FilmActivity_Order_Pay_Success_1 detail = open(shadowOf(paid).getNextStartedActivity());
		assertEquals("￥90.00", text(detail, R.id.tv_film_all_price));
	}
}
