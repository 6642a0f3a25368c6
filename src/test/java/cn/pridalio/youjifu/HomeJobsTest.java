/*
 * Drives the home flow under Robolectric against a stub server started for each test: splash,
 * home, city chooser, columns and car services. Screens keep loaded lists and the login flag in
 * statics, so the instance initializer empties them and each run starts as a fresh launch. The
 * helpers are used in order. loggedInBefore stores a user. start skips the splash, runs the
 * StartUpService it started by hand, and waits for columns and cities. sync runs that service
 * again after a pull. The location comes through a system property, which stop clears.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.City;
import cn.pridalio.youjifu.service.StartUpService;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The home jobs of the root version, from the program's start (splash, home) as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own server, and stop shuts
	 * it down.
	 */
	private final StubServer server = TestServer.start();

	{ // a fresh run of the program: nothing loaded yet, nobody logged in during this run
		// Without this, a previous test's login flag, car list, columns or cities would satisfy
		// the waits in start before this run had loaded anything.
		TApplocation.loginStatus = false;
		MainActivity.mCarListsStatus = false;
		MainActivity.mCarList.clear();
		MainActivity.cteList.clear();
		ChooseCityActivity.cityList.clear();
	}

	@After
	public void stop() {
		server.stop();
		// Cleared so that a location set by one test does not reach the next.
		System.clearProperty("baidu.location");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Runs the background sync the screen started last. */
	private static void sync(Activity from) {
		// Walks the started-service queue and drops other intents until it finds the
		// StartUpService one; if the queue empties first, the null intent throws a
		// NullPointerException. Robolectric does not run started services, so the intent is handed
		// to a built IntentService.
		Intent service;
		do {
			service = shadowOf(from).getNextStartedService();
		} while (!StartUpService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildIntentService(StartUpService.class, service).create().handleIntent();
	}

	/** Logs the seed user in once (the stored user of the next start). */
	private static void loggedInBefore() {
		// Logs in through the login screen with the seed phone and password, then waits until that
		// screen finishes.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(login::isFinishing);
		// Only the in-memory flag is cleared, so the next start sees the user that login stored
		// but no live login.
		TApplocation.loginStatus = false; // the program starts again
	}

	/** Starts the program, skips the splash and runs its sync; the home, once the columns came. */
	private static MainActivity start() {
		// Clicking tv_jump leaves the splash for the home. The splash's sync is then run, and the
		// method waits until both the column list and the city list are filled.
		StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		splash.findViewById(R.id.tv_jump).performClick();
		MainActivity m = follow(splash, MainActivity.class);
		sync(splash);
		TestServer.idleUntil(() -> MainActivity.cteList.size() > 0 && ChooseCityActivity.cityList.size() > 0);
		return m;
	}

	private JsonObject user() {
		return server.state.data.getAsJsonArray("users").get(0).getAsJsonObject();
	}

	@Test
	public void homeShowsTheStoredUsersCarsAndUCoinsAndAPullReloadsThem() {
		loggedInBefore();
		MainActivity m = start();
		// Waits until the car count, the login flag and the balance have all arrived before
		// reading any of these views.
		TestServer.idleUntil(() -> "2".equals(text(m, R.id.tv_binding_car_num)) && TApplocation.loginStatus
				&& text(m, R.id.tv_xing_number).startsWith("128.50"));
		assertEquals("128.50 优币", text(m, R.id.tv_xing_number));
		assertEquals(" 138****0001", text(m, R.id.tv_phone_number));
		// Each car page in the pager is found by its plate, used as the view tag; the page shows
		// the plate with a hyphen after the region letter.
		View a = m.findViewById(R.id.vp_car).findViewWithTag("渝A12345");
		assertEquals("渝A-12345", text(a, R.id.bt_chepaihao));
		assertEquals("解放碑停车场", text(a, R.id.tv_address));
		assertEquals("1小时35分", text(a, R.id.tv_time));
		assertEquals("10.00元", text(a, R.id.tv_bepay));
		View b = m.findViewById(R.id.vp_car).findViewWithTag("渝B67890");
		assertEquals("观音桥停车场", text(b, R.id.tv_address));
		assertEquals("40分", text(b, R.id.tv_time));
		assertEquals(View.GONE, m.findViewById(R.id.view_nologin).getVisibility());

		// These server-side changes must show up after the pull: a new balance, and an entry time
		// 150 minutes back in yyyyMMddHHmmss form.
		user().addProperty("uCoins", "200.00"); // meanwhile on the server
		server.state.data.getAsJsonArray("parkings").get(0).getAsJsonObject()
				.addProperty("inputTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 150 * 60000)));
		View scroll = m.findViewById(R.id.esView);
		// A downward drag from y=10 to y=600, a pull of 590 pixels, starts the refresh; the
		// refresh starts StartUpService again, and sync runs it.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 600, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 600, 0));
		sync(m);
		// The pager rebuilds its pages, so a view under the same tag that is not the old one shows
		// the reload has landed.
		TestServer.idleUntil(() -> text(m, R.id.tv_xing_number).startsWith("200.00")
				&& m.findViewById(R.id.vp_car).findViewWithTag("渝A12345") != a);
		View reloaded = m.findViewById(R.id.vp_car).findViewWithTag("渝A12345");
		// 150 minutes show as 2 hours 30 minutes, and the amount due goes from 10.00 at 1 hour 35
		// minutes to 15.00.
		assertEquals("2小时30分", text(reloaded, R.id.tv_time));
		assertEquals("15.00元", text(reloaded, R.id.tv_bepay));
	}

	@Test
	public void withNobodyLoggedInTheCarAreaAsksToLogIn() {
		// No loggedInBefore here, so no user is stored.
		MainActivity m = start();
		assertEquals(View.VISIBLE, m.findViewById(R.id.view_nologin).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.vp_car).getVisibility());
		assertEquals("0", text(m, R.id.tv_binding_car_num));
		// The refresh button toasts to log in first and opens the login screen; the bind-or-login
		// icon opens it too.
		m.findViewById(R.id.rl_shuaxin).performClick();
		assertEquals(m.getString(R.string.plz_login_first), ShadowToast.getTextOfLatestToast());
		follow(m, LoginActivity.class);
		m.findViewById(R.id.iv_bindorlogin).performClick();
		follow(m, LoginActivity.class);
	}

	@Test
	public void theCityListIsTheServersAndShowsWhereThePhoneIs() {
		// Latitude and longitude come first, then city and district; the city is what the
		// current-address button shows.
		System.setProperty("baidu.location", "29.56,106.57,重庆市,重庆市渝中区");
		MainActivity m = start();
		m.findViewById(R.id.ll_city_choose).performClick();
		ChooseCityActivity c = follow(m, ChooseCityActivity.class);
		assertEquals("重庆市", text(c, R.id.bt_current_address));
		AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.xlv_city);
		// The list wraps its adapter to add a header, so the wrapped count is the city rows: four,
		// as the seed data gives.
		assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()); // the server's
		// Position 0 is the header, so position 1 is the first city; clicking it picks that city
		// and finishes the chooser.
		assertEquals("北京", ((City) list.getAdapter().getItem(1)).getCityName()); // by pinyin
		list.performItemClick(null, 1, 0);
		assertTrue(c.isFinishing());
	}

	@Test
	public void citiesWithoutPinyinAreLeftOutOfTheCityList() {
		// Adds two copies of the first city with fresh codes and empty pinyin; the count staying
		// at four shows both are dropped.
		for (String code : new String[] { "900001", "900002" }) {
			JsonObject city = server.state.data.getAsJsonArray("cities").get(0).getAsJsonObject().deepCopy();
			city.addProperty("cityCode", code);
			city.addProperty("cityNamePinyin", "");
			server.state.data.getAsJsonArray("cities").add(city);
		}
		MainActivity m = start();
		m.findViewById(R.id.ll_city_choose).performClick();
		ChooseCityActivity c = follow(m, ChooseCityActivity.class);
		AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.xlv_city);
		assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void homeColumnsOpenTheirScreenOrTheirWebPage() {
		String page = server.url() + "/h5/column.html";
		// Copies the first column as a second one ordered 5. Its first child's Android description
		// turns it into an H5 page at the stub server's URL.
		JsonObject h5 = server.state.data.getAsJsonArray("columns").get(0).getAsJsonObject().deepCopy();
		h5.addProperty("ORDERNUM", 5);
		JsonObject desc = h5.getAsJsonArray("CLILD_TREE").get(0).getAsJsonObject().getAsJsonObject("ANDROID_DESC");
		desc.addProperty("CLIENT_TYPE", "H5");
		desc.addProperty("CLIENT_URL", page);
		server.state.data.getAsJsonArray("columns").add(h5);
		MainActivity m = start();
		// The first and third column images open the garage search and the product detail for
		// P0201.
		m.findViewById(R.id.iv_lanmu1).performClick();
		follow(m, GarageSearchActivity.class);
		m.findViewById(R.id.iv_lanmu3).performClick();
		assertEquals("P0201", follow(m, CardVolumeMallDetailActivity.class).getIntent().getStringExtra("prodCode"));
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.zh_grid);
		// The grid holds the seed column and its copy. The seed column only toasts and starts
		// nothing, while the copy opens its URL in the column web page.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0); // its screen is still to come
		assertEquals(m.getString(R.string.jin_qing_qi_dai), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
		grid.performItemClick(null, 1, 0);
		LanMuXiangQingActivity web = follow(m, LanMuXiangQingActivity.class);
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
	}

	@Test
	public void carServicesOpenTheTaxiAndDriverPagesWhereThePhoneIs() {
		// Only latitude and longitude here. The taxi page gets them as fromlat and fromlng, and
		// the driver page as lng then lat.
		System.setProperty("baidu.location", "29.56,106.57");
		CarServiceActivity a = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
		a.findViewById(R.id.btn_didi).performClick();
		WebViewActivity didi = follow(a, WebViewActivity.class);
		assertEquals("滴滴打车", text(didi, R.id.tv_title));
		String url = shadowOf((WebView) didi.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://webapp.diditaxi.com.cn/?") && url.contains("fromlat=29.56&fromlng=106.57"));
		a.findViewById(R.id.btn_e_daijia).performClick();
		WebViewActivity driver = follow(a, WebViewActivity.class);
		assertEquals("E代驾", text(driver, R.id.tv_title));
		url = shadowOf((WebView) driver.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://h5.edaijia.cn/app/index.html?") && url.contains("lng=106.57&lat=29.56"));
	}
}
