/*
 * Robolectric tests drive MainActivity and the screens it opens against a StubServer, covering the
 * first-start gesture switch and the ad countdown, the gesture dialog at start and after time in
 * the background, the end of a session whose token is gone, the home columns built from the
 * server's tree, choosing and locating a city, and each bottom tab. Each test seeds state first,
 * through loginV2, the server's state.data JSON or SharedPreferences. It then opens an activity
 * and either idles the main looper or waits with TestServer.idleUntil until the asynchronous
 * replies have landed. The stop method runs after every test, so nothing one test sets reaches the
 * next.
 */
package cn.pridalio.youjifu.activity;

import static cn.pridalio.youjifu.TestServer.loginV2;
import static cn.pridalio.youjifu.TestServer.next;
import static cn.pridalio.youjifu.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.fragment.FragmentCard;
import cn.pridalio.youjifu.fragment.FragmentMy;
import cn.pridalio.youjifu.fragment.FragmentQy;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.contactlist.CitySelectActivity;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The other version's entry: MainActivity, its tabs, the gesture and token checks, login, home, city. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own server and can
	 * edit its state.data freely to shape the replies.
	 */
	private final StubServer server = TestServer.start();
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		// Some tests feed the location through this system property, so it is cleared after every
		// test; clearing a property that was never set does nothing.
		System.clearProperty("baidu.location");
		server.stop();
	}

	/**
	 * Gives the text of the most recent toast, or null while no toast has been shown.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The gesture 12369 set and switched on on this device for U0001 (as the gesture settings leave it). */
	private static void gestureOn() throws Exception {
		// Needs a logged-in user U0001, so callers run loginV2 first; the user is then set again
		// on the session after the record is saved.
		Mapplication.dbUtils.save(new UserGesturePassword(0, "U0001", "12369", true));
		SessionManager.getInstance().setUser(SessionManager.getInstance().getUser());
	}

	@Test
	public void firstStartSwitchesGestureOnAndTheAdHidesAfterItsPlayTime() {
		MainActivity m = open(MainActivity.class, null);
		// Only the first start leaves switchtrack true in the gesturepassword preferences.
		assertTrue(app.getSharedPreferences("gesturepassword", 0).getBoolean("switchtrack", false));
		// The play time is read from the stored value, so the test does not depend on a fixed ad
		// length; it is taken as seconds further down.
		TestServer.idleUntil(() -> app.getSharedPreferences("lastLoginId", 0).getInt("playTime", 0) > 0);
		int playTime = app.getSharedPreferences("lastLoginId", 0).getInt("playTime", 0);
		m.finish();
		// With these preferences cleared, the second start leaves switchtrack false, which shows
		// that the switch is set on the first start only and not on every start with the flag
		// missing.
		app.getSharedPreferences("gesturepassword", 0).edit().clear().commit();
		MainActivity again = open(MainActivity.class, null);
		assertFalse(app.getSharedPreferences("gesturepassword", 0).getBoolean("switchtrack", false));
		View ad = again.findViewById(R.id.rl_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Idles one second past the play time, so a playTime of 3 idles the looper for 4 seconds,
		// past the end of the countdown.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(playTime + 1));
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void startWithGestureOnAsksForItAndTheRightOneLogsInAndClosesIt() throws Exception {
		loginV2("13800000001", "123456");
		gestureOn();
		SessionManager.getInstance().setLogin(false);
		SessionManager.getInstance().setLogin(true);
		MainActivity m = open(MainActivity.class, null);
		WheelPickerDialog2 d = (WheelPickerDialog2) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The session is logged out here, so the later wait on isLogin can only pass if the right
		// gesture logs the user in again.
		SessionManager.getInstance().setLogin(false);
		d.onGestureCodeInput("14789");
		// A wrong gesture gives the error toast and leaves the dialog open for another try.
		TestServer.idleUntil(() -> "手势密码错误".equals(toast()));
		assertTrue(d.isShowing());
		d.onGestureCodeInput("12369");
		TestServer.idleUntil(SessionManager.getInstance()::isLogin);
		assertFalse(d.isShowing());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.GONE, m.findViewById(R.id.rl_ad).getVisibility()); // the ad's countdown ran too
	}

	@Test
	public void gestureIsAskedAgainAfterHalfAnHourAway() throws Exception {
		loginV2("13800000001", "123456");
		gestureOn();
		// loginFlag is static and outlives the test, so the finally block puts it back even when
		// an assertion fails.
		SessionManager.loginFlag = true;
		try {
			org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(
					MainActivity.class).setup();
			// Pause, userLeaving and stop act as the user leaving the app; no gesture dialog may
			// show at this point.
			c.pause().userLeaving().stop();
			assertFalse(ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2);
			// Backdates the moment of leaving by 31 minutes, one minute past the half hour.
			c.get().getSharedPreferences("gesturepassword", 0).edit()
					.putLong("dateForBackground", System.currentTimeMillis() - 31 * 60000L).commit();
			// Coming back runs the background-time check, which now finds more than half an hour
			// and shows the gesture dialog.
			c.restart().start().resume();
			assertTrue(ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2);
		} finally {
			SessionManager.loginFlag = false;
		}
	}

	@Test
	public void aTokenNoLongerValidEndsTheSessionWhenTheNetworkReturns() {
		loginV2("13800000001", "123456");
		open(MainActivity.class, null);
		// Removing the user's first token from the server's data makes the session's token unknown
		// to it.
		server.state.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("tokens")
				.remove(0);
		// A connectivity broadcast starts the token check; idling until the session is logged out
		// shows that the rejected token ended it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestServer.idleUntil(() -> !SessionManager.getInstance().isLogin());
		assertNull(SessionManager.getInstance().getUser());
		assertFalse(ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2);
	}

	@Test
	public void homeIsBuiltFromTheServerTemplatesAndCachedAndFindsCarParksLoggedOut() {
		JsonArray columns = server.state.data.getAsJsonObject("homeTree").getAsJsonArray("CLILD_TREE").get(1)
				.getAsJsonObject().getAsJsonArray("CLILD_TREE"); // 八大栏目
		JsonObject ninth = columns.get(0).getAsJsonObject().deepCopy(); // a ninth column, on a second page
		ninth.addProperty("COLUMN_NAME", "洗车");
		columns.add(ninth);
		MainActivity m = open(MainActivity.class, null);
		// The home layout is cached under saveMainUI, and a string longer than 50 characters means
		// the templates came and were saved.
		TestServer.idleUntil(() -> app.getSharedPreferences("saveMainUI", 0).getString("saveMainUI", "").length() > 50);
		assertTrue(((ViewGroup) m.findViewById(R.id.ll_home)).getChildCount() > 0);
		m.findViewById(R.id.ll_yingpiao).performClick(); // the 退税 / 特惠商品 / 电影票 row
		assertEquals(FilmAndCinemaActivity.class.getName(), next(m).getComponent().getClassName());
		column(m, "优惠买单").performClick(); // a discount bill starts at the shop's code
		assertEquals(CaptureActivity.class.getName(), next(m).getComponent().getClassName());
		((ViewPager) m.findViewById(R.id.vp_test1)).setCurrentItem(1);
		// The item's grandparent is the pager page that holds it, and no 找车位 item is found inside
		// that page, so the ninth column sits alone on the second page.
		assertNull(TestServer.find((View) column(m, "洗车").getParent().getParent(), "找车位")); // alone on its page
		column(m, "洗车").performClick();
		// The copied column keeps the click target of the first column, so the new 洗车 column opens
		// the garage search as well.
		assertEquals(GarageSearchActivity.class.getName(), next(m).getComponent().getClassName());
		column(m, "找车位").performClick();
		GarageSearchActivity g = TestServer.follow(m, GarageSearchActivity.class);
		// Three car-park markers arrive with no user logged in.
		TestServer.idleUntil(() -> g.markerList.size() == 3);
	}

	/**
	 * Starts at the view whose text matches the name and climbs through its parents until one has
	 * a click listener; a name that is not found gives a null view and a NullPointerException.
	 */
	private static View column(MainActivity m, String name) {
		View item = TestServer.find(m.findViewById(R.id.ll_home), name);
		while (!item.hasOnClickListeners()) {
			item = (View) item.getParent();
		}
		return item;
	}

	@Test
	public void aChosenCityIsSavedAndShown() {
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.tv_address).performClick();
		Intent started = next(m);
		assertEquals(CitySelectActivity.class.getName(), started.getComponent().getClassName());
		CitySelectActivity c = open(CitySelectActivity.class, started);
		ListView list = (ListView) c.findViewById(R.id.list_view);
		// The city name is read from the adapter before the click, so the test does not need to
		// know which city sits at row 4.
		int row = 4;
		String city = ((cn.pridalio.youjifu.view.contactlist.AppLity) list.getAdapter().getItem(row)).getName();
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(c.isFinishing());
		// Hands the picker's result back to MainActivity as the framework would, which lets
		// onActivityResult save and show the city.
		shadowOf(m).receiveResult(started, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(city, app.getSharedPreferences("Save_City", 0).getString("city", ""));
		assertEquals(city, ((TextView) m.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void theCityPickerLeftWhileLocatingShowsTheCityOnReturn() {
		System.setProperty("baidu.location", "30.66,104.06,成都市,成都市武侯区");
		ActivityController<CitySelectActivity> c = Robolectric.buildActivity(CitySelectActivity.class).create().start().resume();
		// The activity is stopped before the looper idles, so the located position reaches it
		// while it is stopped.
		c.pause().stop(); // left before the position came
		shadowOf(Looper.getMainLooper()).idle();
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) c.get().findViewById(R.id.list_view);
		// The located city 成都市 shows in the first row as 成都, without its last character.
		assertEquals("成都", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lng_city)).getText().toString());
	}

	@Test
	public void aLocatedCityOtherThanTheSavedOneIsTold() {
		System.setProperty("baidu.location", "30.66,104.06,成都市,成都市武侯区");
		open(MainActivity.class, null);
		// The toast names the located city without its 市 suffix, because it differs from the saved
		// city.
		TestServer.idleUntil(() -> "您当前所在城市为成都".equals(toast()));
	}

	@Test
	public void scanTabOpensTheCaptureScreen() {
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.rb_sys).performClick();
		assertEquals(CaptureActivity.class.getName(), next(m).getComponent().getClassName());
	}

	@Test
	public void cardTabAsksForLoginThenShowsTheCards() {
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.rb_kq).performClick();
		// With no user logged in, the card tab starts the login screen and does not switch the
		// fragment.
		assertEquals(LogInActivity.class.getName(), next(m).getComponent().getClassName());
		loginV2("13800000001", "123456");
		m.findViewById(R.id.rb_kq).performClick();
		// Idling lets the fragment transaction commit before the fragment in main_content is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentCard);
	}

	@Test
	public void rightsTabLoadsItsPageWithTheUsersToken() {
		loginV2("13800000001", "123456");
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.rb_qy).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		FragmentQy qy = (FragmentQy) m.getSupportFragmentManager().findFragmentById(R.id.main_content);
		String url = shadowOf((WebView) qy.getWebView()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://h5.shop.example:12202/appweb/web/realizable/realizable_page.jsp?"));
		// The page URL carries the session token as tokenId.
		assertTrue(url, url.contains("tokenId=" + SessionManager.getInstance().getUser().getToken()));
	}

	@Test
	public void myTabShowsTheNumberOfUnpaidOrders() {
		loginV2("13800000001", "123456");
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", "O9001");
		o.addProperty("membNum", "U0001");
		o.addProperty("payFlag", "00");
		o.addProperty("orderFlag", "01");
		o.addProperty("effeMinute", 15);
		// A creation time of now, with 15 minutes to pay, keeps the order open; payFlag 00
		// together with orderFlag 01 marks it as waiting for payment.
		o.addProperty("createDateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		// The seed data may lack an orders array, so one is created before the order is added.
		if (!server.state.data.has("orders")) {
			server.state.data.add("orders", new com.google.gson.JsonArray());
		}
		server.state.data.getAsJsonArray("orders").add(o);
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.rl_my).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentMy);
		TextView count = (TextView) m.findViewById(R.id.tv_dfk);
		// The label is filled once the order count comes back from the server.
		TestServer.idleUntil(() -> "1".contentEquals(count.getText()));
		assertEquals(View.VISIBLE, count.getVisibility());
	}
}
