/*
 * Drives the parking screens under Robolectric against a local stub server. Each test edits the
 * server's seed state through state() before the app asks for it, then checks both what the
 * screens show and what the server recorded. Screens are opened one from another with follow(),
 * and results are passed back with giveResult(). The main looper is idled until the awaited answer
 * has arrived. Payment runs through the cashier page the server serves: its link is fetched and
 * the redirect is handed to the web view client, while the payment answers come from switches that
 * stop() resets. Static car and record lists and the default locale are shared with other tests,
 * so they are cleared or restored around each test.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.follow;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.text;
import static cn.pridalio.youjifu.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.wxapi.WXPayEntryActivity;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PaidForTests;
import server.StubServer;

/** The parking jobs of the root version (cars, fee, records, car-park map), through its screens. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {
	/**
	 * A field initialiser, so JUnit's new instance per test gives each test its own server with
	 * fresh seed state, and TestServer.start points the app's network layer at it.
	 */
	private final StubServer server = TestServer.start();
	/**
	 * Taken before any test changes it, so stop() can put back the default locale that the
	 * overtime test swaps for a German one.
	 */
	private final Locale locale = Locale.getDefault();

	{ // a fresh app: no cars or records from another test's screens
		// Both lists are static and outlive one test's screens; without clearing them, counts such
		// as the home's "2" cars or the two listed records could include leftovers.
		MainActivity.mCarList.clear();
		AddUserCarActivity_JiLu.carList.clear();
	}

	@After
	public void stop() {
		// Undoes every global switch a test may flip: the locale, both payment answers (back to a
		// failed WeChat answer and unpaid), and the Baidu location property, so the next test
		// starts unpaid and unlocated.
		Locale.setDefault(locale);
		server.stop();
		WXAPIFactory.setPaymentAnswerForTests(BaseResp.ErrCode.ERR_COMM);
		PaidForTests.set(false);
		System.clearProperty("baidu.location");
	}

	/** Hands a finished child's result back to the screen that started it for a result. */
	private static void giveResult(Activity parent, Activity child) {
		// Peeks rather than takes, since the child was already opened by follow(). receiveResult
		// needs the very intent the parent started for a result, so that the parent's request is
		// matched. Precondition: the parent still has such a request recorded.
		Intent asked = shadowOf(parent).peekNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String time(long minutesAgo) {
		// Builds a server timestamp in yyyyMMddHHmmss form, minutesAgo before now in the default
		// time zone; for example, time(140) is 8,400,000 ms back.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000));
	}

	private JsonArray state(String key) {
		// Gson hands back the live array inside the server's state, so adding, removing or editing
		// its elements changes what the server answers from then on.
		return server.state.data.getAsJsonArray(key);
	}

	private static void login() {
		// next() takes the screen the finished login started off its list, so it is never opened
		// while the user stays logged in.
		TestServer.next(TestServer.login()); // the gesture password set-up
	}

	/** Payment (WeChat in the app, the platform behind it) answers paid. */
	private static void paidFromNowOn() {
		// Both switches are needed: the SDK answer decides what the WeChat result screen shows,
		// and PaidForTests decides what the stub server treats as paid.
		WXAPIFactory.setPaymentAnswerForTests(BaseResp.ErrCode.ERR_OK);
		PaidForTests.set(true);
	}

	private String lastOrderMoney() {
		// Amounts are in hundredths of a yuan, so a 10.00元 fee is stored as "1000". The orders
		// array must not be empty, or get(-1) throws.
		return state("orders").get(state("orders").size() - 1).getAsJsonObject().get("transMoney").getAsString();
	}

	/** Logs U0001 in, opens the home screen and refreshes its cars. */
	private static MainActivity home() {
		login();
		MainActivity m = open(MainActivity.class, null);
		// Refreshing reloads the cars; waiting for the seed's count "2" makes sure they are on
		// screen before any test touches them.
		m.findViewById(R.id.rl_shuaxin).performClick();
		TestServer.idleUntil(() -> "2".equals(text(m, R.id.tv_binding_car_num)));
		return m;
	}

	private static void clickDialog(int which) {
		// Takes the dialog shown last; idling the looper afterwards runs any work the button click
		// posted before the caller checks.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void carsAreListedAddedAndDeleted() {
		MainActivity m = home();
		m.findViewById(R.id.rl_cheliang).performClick();
		AddUserCarActivity cars = follow(m, AddUserCarActivity.class);
		TestServer.idleUntil(() -> "渝A12345".equals(text(cars, R.id.bt_car_num)));
		cars.findViewById(R.id.bt_add_car).performClick();
		AddCarActivity add = follow(cars, AddCarActivity.class);
		// The plate is typed with a lowercase letter, and the assertion below expects it stored
		// upper-case.
		type(add, R.id.et_plate_number, "渝c12345");
		add.findViewById(R.id.bt_car).performClick();
		// The add screen finishes once the server has taken the car. Its result is then handed on
		// from child to parent twice, and the car list closes itself on that result.
		TestServer.idleUntil(add::isFinishing);
		giveResult(cars, add);
		assertTrue(cars.isFinishing());
		giveResult(m, cars);
		// The home reloads to three cars, and the new one comes third, after the two seed cars.
		TestServer.idleUntil(() -> "3".equals(text(m, R.id.tv_binding_car_num)));
		assertEquals("渝C12345", MainActivity.mCarList.get(2).getCarNo());

		m.findViewById(R.id.rl_cheliang).performClick();
		AddUserCarActivity again = follow(m, AddUserCarActivity.class);
		TestServer.idleUntil(() -> "渝A12345".equals(text(again, R.id.bt_car_num)));
		// Deletes the car shown first, 渝A12345, through its confirm dialog; afterwards 渝B67890 is
		// first and the server keeps two cars.
		again.findViewById(R.id.iv_del).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 删除
		TestServer.idleUntil(() -> MainActivity.mCarList.size() == 2);
		assertEquals("渝B67890", text(again, R.id.bt_car_num));
		assertEquals(2, state("cars").size());
	}

	@Test
	public void aFourthCarCannotBeAdded() {
		// A copy of the second seed car under a new id and plate gives the user three cars, at
		// which the add button refuses.
		JsonObject third = state("cars").get(1).getAsJsonObject().deepCopy();
		third.addProperty("id", "C0003");
		third.addProperty("carNo", "渝C12345");
		state("cars").add(third);
		login();
		AddUserCarActivity cars = open(AddUserCarActivity.class, null);
		// The car list fills the home's static list, so its size shows when the server's three
		// cars have arrived.
		TestServer.idleUntil(() -> MainActivity.mCarList.size() == 3);
		cars.findViewById(R.id.bt_add_car).performClick();
		// With three cars, the add button only shows the full toast and starts no screen.
		assertEquals(cars.getString(R.string.car_is_full), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cars).getNextStartedActivity());
	}

	/** The cashier page that from opened, sent on (as its web view is) to where the link matching link leads. */
	private static CardVolumeMallDetailActivity_OrderPay payAt(Activity from, String link) throws IOException {
		CardVolumeMallDetailActivity_OrderPay pay = follow(from, CardVolumeMallDetailActivity_OrderPay.class);
		WebView web = (WebView) pay.findViewById(R.id.webview);
		// The page URL comes from the payUrl extra and must be the one the web view loaded; it is
		// then fetched directly, since Robolectric's web view renders nothing.
		URL cashier = new URL(pay.getIntent().getStringExtra("payUrl"));
		assertEquals(cashier.toString(), shadowOf(web).getLastLoadedUrl());
		String page = new Scanner(cashier.openStream(), "UTF-8").useDelimiter("\\A").next();
		// The regex keeps only the first href whose value matches link, which is itself a regex:
		// "wxpay[^\"]*" picks the first link starting with wxpay. That value is resolved against
		// the cashier URL.
		HttpURLConnection c = (HttpURLConnection) new URL(cashier, page.replaceAll("(?s).*?href=\"(" + link + ")\".*", "$1"))
				.openConnection();
		// Redirects are not followed, so the 302 and its Location can be checked and handed to the
		// page's web view client as a real web view would on navigating there.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		// Location may be relative, so it is resolved against the cashier URL before the client
		// decides which screen to open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(cashier, c.getHeaderField("Location")).toString());
		return pay;
	}

	private static WXPayEntryActivity payByWeChat(Activity from) throws IOException {
		return follow(payAt(from, "wxpay[^\"]*"), WXPayEntryActivity.class);
	}

	@Test
	public void parkingFeeIsPaidThroughTheCashierAndWeChat() throws Exception {
		MainActivity m = home();
		// Each car's page in the pager is tagged with its plate, which picks the right card
		// whatever its position.
		View car = m.findViewById(R.id.vp_car).findViewWithTag("渝A12345");
		assertEquals("10.00元", ((TextView) car.findViewById(R.id.tv_bepay)).getText().toString());
		car.findViewById(R.id.bt_lijijiaofei).performClick();
		// The fee click sends a request, and a started screen shows that its answer arrived.
		TestServer.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertEquals("1000", lastOrderMoney());
		WXPayEntryActivity unpaid = payByWeChat(m); // the stand-in answers unpaid
		assertEquals("微信支付失败", text(unpaid, R.id.textView1));
		// On failure the button only closes the result screen.
		unpaid.findViewById(R.id.button1).performClick();
		assertTrue(unpaid.isFinishing());
		assertNull(shadowOf(unpaid).getNextStartedActivity());

		paidFromNowOn();
		// The second try uses the first pay button found in the pager.
		m.findViewById(R.id.bt_lijijiaofei).performClick();
		TestServer.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		WXPayEntryActivity paid = payByWeChat(m);
		assertEquals("微信支付成功", text(paid, R.id.textView1));
		paid.findViewById(R.id.button1).performClick();
		ParkingPaymentSuccessActivity done = follow(paid, ParkingPaymentSuccessActivity.class);
		assertEquals("您已成功缴费10.00元", text(done, R.id.textView1));
		// The success screen counts down the free leave time, starting from 15 minutes.
		assertEquals("您可在15分0秒内免费驶离停车场", text(done, R.id.textView2));
		done.findViewById(R.id.button1).performClick(); // home reloads its cars
		// Reloading replaces the car's view, so waiting for a different view object under the same
		// tag waits for the fresh data, which then shows nothing owed.
		TestServer.idleUntil(() -> m.findViewById(R.id.vp_car).findViewWithTag("渝A12345") != car);
		View reloaded = m.findViewById(R.id.vp_car).findViewWithTag("渝A12345");
		assertEquals("0.00元", ((TextView) reloaded.findViewById(R.id.tv_bepay)).getText().toString());
	}

	@Test
	public void nothingOwedWithinTheFreeTime() {
		state("parkings").get(0).getAsJsonObject().addProperty("inputTime", time(10)); // 15 minutes free
		MainActivity m = home();
		// Ten minutes in is inside the free time, so the fee click only shows a toast and opens no
		// screen.
		m.findViewById(R.id.bt_lijijiaofei).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(m.getString(R.string.do_not_pay_money), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void overtimeAfterAPaidFeeIsPaidOnTheFeeScreenByUnionPay() throws IOException {
		// in for 140 minutes, 10 yuan paid 20 minutes ago (5 minutes past the free leave time): 3 hours, 2 paid
		JsonObject stay = state("parkings").get(0).getAsJsonObject();
		stay.addProperty("inputTime", time(140));
		JsonObject pay = new JsonObject();
		pay.addProperty("amount", 1000);
		pay.addProperty("payTime", time(20));
		stay.getAsJsonArray("payments").add(pay);
		MainActivity m = home();
		m.findViewById(R.id.bt_lijijiaofei).performClick();
		TestServer.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		Locale.setDefault(Locale.GERMANY); // a device writing numbers with a decimal comma
		ParkingFeeActivity fee = follow(m, ParkingFeeActivity.class);
		// Under a German default locale, a locale-formatted amount would read "5,00", but these
		// checks expect a point: 5.00 is the unpaid third hour and 10.00 the fee already paid.
		assertEquals("5.00", text(fee, R.id.tv_timeoutAmount));
		assertEquals("已支付金额：10.00", text(fee, R.id.tv_alreadyPayAmount));
		paidFromNowOn();
		fee.findViewById(R.id.bt_pay).performClick();
		// The locale is put back once the pay click has been handled, before the cashier is
		// reached.
		Locale.setDefault(locale);
		TestServer.idleUntil(fee::isFinishing);
		// The fee screen closes after starting the cashier, which is still followed from it.
		CardVolumeMallDetailActivity_OrderPay cashier = payAt(fee, "pay.htm[^\"]*payType=2"); // 银联支付
		assertEquals("500", lastOrderMoney());
		// The server adds the overtime payment to the stay, next to the seeded one.
		assertEquals(2, stay.getAsJsonArray("payments").size());
		ParkingPaymentSuccessActivity done = follow(cashier, ParkingPaymentSuccessActivity.class);
		assertEquals("您已成功缴费5.00元", text(done, R.id.textView1));
		done.findViewById(R.id.button1).performClick(); // ends its countdown
	}

	private static void swipeOpenAndTap(ListView list, int child) {
		// Idling first lays the list out, so the row has its position and the list its width.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(child);
		float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth();
		// A leftward drag of 180 px starting 20 px inside the right edge, in three points: one
		// down and two moves, with event times 0, 2 and 4.
		float[] xy = { right - 20, y, right - 120, y, right - 200, y };
		for (int i = 0; i < xy.length; i += 2) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, right - 200, y, 0));
		// Then a tap 45 px from the right edge, inside the part the swipe slid open, which here
		// deletes the record.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_DOWN, right - 45, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, right - 45, y, 0));
	}

	@Test
	public void parkingRecordsAreListedShownAndDeleted() {
		MainActivity m = home();
		m.findViewById(R.id.rl_tingchejilu).performClick();
		AddUserCarActivity_JiLu records = follow(m, AddUserCarActivity_JiLu.class);
		ListView list = (ListView) records.findViewById(R.id.xlv_city);
		TestServer.idleUntil(() -> AddUserCarActivity_JiLu.carList.size() == 2);
		list.performItemClick(null, 1, 1); // the newest stay, paid by WeChat
		TingCheJiLuXiangQingActivity detail = follow(records, TingCheJiLuXiangQingActivity.class);
		assertEquals("观音桥停车场", text(detail, R.id.tv_parkName));
		assertEquals("15.00元", text(detail, R.id.tv_paidAmount));
		assertEquals("微信支付", ((TextView) detail.findViewById(R.id.ll_detail).findViewById(R.id.tv_payType)).getText().toString());
		TingCheJiLuEntity stay = (TingCheJiLuEntity) detail.getIntent().getSerializableExtra("TingCheJiLuEntity");
		stay.setAmount(""); // a stay whose amount is left empty, as its detail rows allow
		// An empty amount is shown as 未知.
		assertEquals("未知", text(open(TingCheJiLuXiangQingActivity.class, new Intent().putExtra("TingCheJiLuEntity", stay)), R.id.tv_amount));
		swipeOpenAndTap(list, 1);
		// Swiping row 1 open and tapping deletes that stay on screen and on the server, which goes
		// from four stays to three.
		TestServer.idleUntil(() -> AddUserCarActivity_JiLu.carList.size() == 1);
		assertEquals(3, state("parkings").size());
	}

	@Test
	public void aCarWithoutRecordsShowsNoData() {
		// Index 3 is removed before index 2, so the second removal still hits the stay that
		// started at 2; without both, the car shows no records.
		state("parkings").remove(3);
		JsonElement stay = state("parkings").remove(2);
		AddUserCarActivity_JiLu records = open(AddUserCarActivity_JiLu.class,
				new Intent().putExtra("CarNo", "渝A12345"));
		TestServer.idleUntil(() -> records.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		state("parkings").add(stay); // the car leaves a car park; a pull to refresh lists the stay
		// onRefresh is called directly in place of a pull gesture.
		records.onRefresh();
		TestServer.idleUntil(() -> AddUserCarActivity_JiLu.carList.size() == 1);
	}

	@Test
	public void carParksAreFoundOnTheMapSearchedCalledAndNavigatedTo() {
		// The property gives latitude, longitude and two place names; the second name and the
		// latitude, printed as 29.563, reappear in the navigation URL below.
		System.setProperty("baidu.location", "29.5630,106.5516,重庆市,重庆市渝中区");
		MainActivity m = home();
		m.findViewById(R.id.rl_p).performClick();
		GarageSearchActivity map = follow(m, GarageSearchActivity.class);
		// markerList and totalCount are private fields of the map screen, read by reflection;
		// three markers match the total of three the screen counts.
		TestServer.idleUntil(() -> ((List<?>) ReflectionHelpers.getField(map, "markerList")).size() == 3);
		Marker first = (Marker) ((List<?>) ReflectionHelpers.getField(map, "markerList")).get(0);
		assertEquals(29.5753, first.getPosition().latitude, 1e-6); // 观音桥 is the nearest
		assertEquals(3, (int) ReflectionHelpers.getField(map, "totalCount"));

		map.findViewById(R.id.fl_garage_search).performClick();
		GarageSearchActivity_table table = follow(map, GarageSearchActivity_table.class);
		ListView list = (ListView) table.findViewById(R.id.Xlist);
		// More than three rows means the list holds car parks besides its header and footer.
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 3);
		type(table, R.id.cet_park, "观音桥");
		table.findViewById(R.id.bt_search).performClick();
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 3); // header, the match, footer
		// Row 1 is the match, below the header; its result puts the map's bubble on that car park.
		list.performItemClick(list.getChildAt(1), 1, 1);
		giveResult(map, table);
		View bubble = ReflectionHelpers.getField(map, "view");
		assertEquals("观音桥停车场", ((TextView) bubble.findViewById(R.id.tv_address)).getText().toString());

		bubble.findViewById(R.id.bt_dianhua).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 拨打
		// Confirming starts a dial intent, which opens the dialler with the number rather than
		// calling.
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-67000002", dial.getDataString());
		bubble.findViewById(R.id.bt_daohang).performClick(); // no map app: the web map
		Intent navigate = shadowOf(map).getNextStartedActivity();
		assertEquals(LanMuXiangQingActivity.class.getName(), navigate.getComponent().getClassName());
		// The web map link runs from the phone's location to the car park's position.
		assertTrue(navigate.getStringExtra("Url").contains("from=29.563,106.5516(重庆市渝中区)&to=29.5753,106.5316"));
		// Installing a package of that name is enough for the package manager to report the map
		// app, so the next tap opens it by its URI scheme.
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(map.getPackageManager()).installPackage(amap);
		bubble.findViewById(R.id.bt_daohang).performClick(); // the map app installed: it opens
		assertTrue(shadowOf(map).getNextStartedActivity().getDataString().startsWith("androidamap://viewMap?"));
	}

	@Test
	public void navigatingBeforeThePhoneIsLocatedOpensNothing() {
		login();
		// With the property cleared by stop(), no location is known.
		GarageSearchActivity map = open(GarageSearchActivity.class, null); // no location
		map.findViewById(R.id.fl_garage_search).performClick();
		GarageSearchActivity_table table = follow(map, GarageSearchActivity_table.class);
		ListView list = (ListView) table.findViewById(R.id.Xlist);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 3);
		// Picks the first listed car park, without a search.
		list.performItemClick(list.getChildAt(1), 1, 1);
		giveResult(map, table);
		((View) ReflectionHelpers.getField(map, "view")).findViewById(R.id.bt_daohang).performClick();
		// Without a start point, navigation starts no screen.
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void aSearchWithNoMatchShowsNoData() {
		login();
		GarageSearchActivity_table table = open(GarageSearchActivity_table.class, null);
		TestServer.idleUntil(() -> ((ListView) table.findViewById(R.id.Xlist)).getAdapter().getCount() > 3);
		// No seed car park matches this name, so the list shows its no-data view.
		type(table, R.id.cet_park, "沙坪坝");
		table.findViewById(R.id.bt_search).performClick();
		TestServer.idleUntil(() -> table.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
	}
}
