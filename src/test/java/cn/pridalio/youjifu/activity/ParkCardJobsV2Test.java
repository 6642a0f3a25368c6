/*
 * Drives the app's screens under Robolectric against a local stub server, covering bound cars and
 * parking fees, parking records, cards and their codes, card gifting, discount bills, cashier
 * payments, the wallet, the car-park map, contacts and shop sharing. JUnit makes a new instance
 * for each test, so each test gets a new stub from the field initialiser, and the stub is stopped
 * after it. Tests edit the stub's JSON state mid-run to change what the next request answers.
 * Helpers open screens from the intent a screen last started, then wait with TestServer.idleUntil
 * for network answers before checking views, toasts or the screens' static lists.
 */
package cn.pridalio.youjifu.activity;

import static cn.pridalio.youjifu.TestServer.loginV2;
import static cn.pridalio.youjifu.TestServer.next;
import static cn.pridalio.youjifu.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.entity.YouHuiMaiDanEntity;
import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ProductOrder;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.MenuView;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.wechat.WechatConst;
import cn.pridalio.youjifu.wxapi.WXPayEntryActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;
import java.util.stream.StreamSupport;

import server.StubServer;

/** Other version: parking, cards, wallet, contacts and shop jobs, from activity.MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ParkCardJobsV2Test {
	/**
	 * Started once per test instance; tests reach its data through server.state.data and point the
	 * app back at it through server.url().
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		// Runs after every test, pass or fail, so a stub never outlives the test that started it.
		server.stop();
	}

	/** Logs U0001 in through the other version's login screen, then opens its home. */
	private static MainActivity home() {
		// The login must come first: the home screen loads the logged-in user's bound cars on
		// open, and the wait below needs both of that user's cars in.
		login();
		MainActivity m = open(MainActivity.class, null);
		// Two is the number of cars the stub binds to this user, and the car tests read the first
		// page of vp_test2 only after it is filled.
		TestServer.idleUntil(() -> FragmentHome.carEntities.size() == 2);
		return m;
	}

	private static void login() {
		loginV2("13800000001", "123456");
		// Forces the session flag alongside the login, so screens that check the flag treat the
		// user as logged in.
		SessionManager.loginFlag = true;
		// Both lists are static, so without clearing them a test would start with the cars or
		// cards a previous test loaded, and the size-based waits would pass too early or never.
		FragmentHome.carEntities.clear(); // lists the screens keep in static fields
		MyCardActivity.cardVolumes.clear();
	}

	/** The first view under v that matches (depth first), or null. */
	private static View find(View v, Predicate<View> match) {
		// Pre-order: the root is tested before its children, so the outermost match wins.
		if (match.test(v)) {
			return v;
		}
		// A plain View has no children, so the loop body never runs and the search returns null
		// for it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(Activity a, String text) {
		// Only views that are on screen count, and a substring is enough, so "渝A-12345" matches a
		// label that also holds other text.
		return find(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
				&& ((TextView) v).getText().toString().contains(text)) != null;
	}

	private static boolean toasted(String text) {
		// Checks every toast shown so far in the test, not just the latest.
		return ShadowToast.showedToast(text);
	}

	@Test
	public void a4HomeShowsBoundCarsWithTimeAndFeeAndPaysThroughWeChat() {
		MainActivity m = home();
		View car = ((ViewGroup) m.findViewById(R.id.vp_test2)).getChildAt(0);
		// The fee label fills in after a separate answer, so the test waits for it rather than
		// reading it right after the home opens.
		TestServer.idleUntil(() -> "10.00".equals(text(car, R.id.tv_bepay)));
		assertTrue(text(car, R.id.tv_time).contains("小时"));
		assertTrue(shows(m, "渝A-12345"));
		car.findViewById(R.id.bt_lijijiaofei).performClick();
		// Waits because the click may start the screen only after a network answer.
		Intent pay = waitNext(m, WXPayEntryActivity.class);
		// Car payments are expected to carry pay type 3, and the serialized car must hold the
		// plate without its dash, unlike the "渝A-12345" label shown on the home.
		assertEquals(3, pay.getIntExtra("PayType", 0));
		assertEquals("渝A12345", ((CarInfoEntity) pay.getSerializableExtra("carInfoEntity")).getMediaNo());
		int payType = WechatConst.PAY_TYPE;
		// PAY_TYPE is static, so its old value is kept and put back on the next steps to keep the
		// value set here out of later tests.
		WechatConst.PAY_TYPE = 2; // as a parking payment of the root version leaves it
		WXPayEntryActivity order = open(WXPayEntryActivity.class, pay);
		order.findViewById(R.id.back).performClick(); // back before any WeChat answer: the screen closes
		// Restored before the assertion, so a failing assertion still leaves the static value as
		// it was.
		WechatConst.PAY_TYPE = payType;
		assertTrue(order.isFinishing());
	}

	@Test
	public void a4EachRefreshOfACarReadsItsTimeAndFeeAgain() {
		MainActivity m = home();
		View car = ((ViewGroup) m.findViewById(R.id.vp_test2)).getChildAt(0);
		TestServer.idleUntil(() -> "10.00".equals(text(car, R.id.tv_bepay)));
		// The stub charges two hours, so the fee is 2 × price cents ÷ 100, i.e. price / 50: 1000
		// gives "20.00" and 1500 gives "30.00".
		for (int price : new int[] { 1000, 1500 }) { // the park's new price of an hour, two hours owed
			// Edits the first car park's hourly price in the stub, so only the next fee request
			// sees it.
			server.state.data.getAsJsonArray("carParks").get(0).getAsJsonObject().addProperty("unitPrice", price);
			m.findViewById(R.id.ib_sxcl).performClick();
			// The fee label only changes if the refresh button asks the server again instead of
			// reusing the earlier fee.
			TestServer.idleUntil(() -> (price / 50 + ".00").equals(text(car, R.id.tv_bepay)));
			// Moves the main looper's clock on four seconds between refreshes, so each click falls
			// outside any wait the screen keeps between refreshes.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		}
		// Switching to the "my" tab and back builds the home again, which must show the cars from
		// the static list.
		for (int tab : new int[] { R.id.rl_my, R.id.rb_home }) { // another tab and back: a new home shows the cars kept
			m.findViewById(tab).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertTrue(shows(m, "渝A-12345"));
		m.findViewById(R.id.ib_sxcl).performClick();
		View again = ((ViewGroup) m.findViewById(R.id.vp_test2)).getChildAt(0);
		// The car view is fetched again because the rebuilt home has new pages; 30.00 is the last
		// price set above, 1500 / 50.
		TestServer.idleUntil(() -> "30.00".equals(text(again, R.id.tv_bepay)));
	}

	/** Waits until a starts the screen of the given type, and returns its intent. */
	private static Intent waitNext(Activity a, Class<?> type) {
		// An array holds the result because the lambda cannot assign a local variable.
		final Intent[] found = new Intent[1];
		// Keeps calling next(a) on each idle step until an intent targets the given screen;
		// intents without a component never match.
		TestServer.idleUntil(() -> (found[0] = next(a)) != null && found[0].getComponent() != null
				&& found[0].getComponent().getClassName().equals(type.getName()));
		return found[0];
	}

	@Test
	public void a5BindsAThirdCarRefusesAFourthAndUnbinds() {
		MainActivity m = home();
		m.findViewById(R.id.ib_tjcl).performClick();
		// Assumes the add-car button on the home started the car list screen straight away,
		// without waiting on the network.
		MyCarActivity cars = open(MyCarActivity.class, next(m));
		cars.findViewById(R.id.ib_add_car).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		// The dialog's text field has no id to look up, so the first EditText in its tree is
		// taken.
		EditText number = (EditText) find(wheel.getWindow().getDecorView(), v -> v instanceof EditText);
		number.setText("C54321");
		wheel.findViewById(R.id.btn_myinfo_sure).performClick();
		// Binding succeeds once the home's static car list grows from two to three.
		TestServer.idleUntil(() -> FragmentHome.carEntities.size() == 3);
		assertTrue(toasted("绑定成功"));
		assertTrue(shows(cars, "C54321"));
		cars.findViewById(R.id.ib_add_car).performClick();
		// Three cars is the limit: a fourth tap is refused with a toast and no dialog or request.
		assertTrue(toasted("不能绑定更多了"));
		// Each bound car is a MenuView row inside ll_add; the second child of the first row opens
		// the unbind confirmation.
		MenuView row = (MenuView) find(cars.findViewById(R.id.ll_add), v -> v instanceof MenuView);
		row.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_phone).performClick();
		// Unbinding takes the list back to the two cars it began with.
		TestServer.idleUntil(() -> FragmentHome.carEntities.size() == 2);
		assertTrue(toasted("解绑成功"));
	}

	@Test
	public void a6ParkingRecordsOpenTheirDetail() {
		MainActivity m = home();
		m.findViewById(R.id.ib_tcjl).performClick();
		TingCheJiluActivity records = open(TingCheJiluActivity.class, next(m));
		// Waits for the first answer before tapping, since the list is empty until it arrives.
		TestServer.idleUntil(() -> records.records.size() > 0);
		ListView list = (ListView) records.findViewById(R.id.list_view);
		// performItemClick with a null view still calls the list's item listener with position 0.
		list.performItemClick(null, 0, 0);
		TingCheJiLuXiangQingActivity detail = open(TingCheJiLuXiangQingActivity.class, next(records));
		assertEquals("渝A12345", text(detail, R.id.tv_mediaNo));
		assertEquals("观音桥停车场", text(detail, R.id.tv_parkName));
	}

	/** A load-more of list while the app's server can't be reached (a stub server that has stopped), then another once
	 * it can again. */
	private void loadMoreAfterAFailedOne(PullToRefreshLayout.OnRefreshListener list, PullToRefreshLayout layout) {
		// Starts a second stub and stops it at once, which leaves the app's server address
		// pointing at a stub that no longer answers, so the next load fails.
		TestServer.start().stop();
		list.onLoadMore(layout);
		// Lets the failed request finish before the address is switched back, so it cannot land on
		// the live stub.
		TestServer.settle();
		// Points the app back at this test's live stub, so the second load reaches it and must ask
		// again for the page the failed one missed.
		System.setProperty(HttpNet.SERVER_PROPERTY, server.url());
		list.onLoadMore(layout);
		TestServer.settle();
	}

	@Test
	public void a6ParkingRecordsLoadMoreRetriesTheFailedPage() {
		login();
		JsonArray stays = server.state.data.getAsJsonArray("parkings");
		// Adds ten copies of the fourth stay with new input times; with the stays already held for
		// that plate this gives 12, so a page of 10 plus a second page of 2.
		for (int i = 10; i < 20; i++) { // 12 records of 渝A12345: two pages
			JsonObject stay = stays.get(3).getAsJsonObject().deepCopy();
			stay.addProperty("inputTime", "201512" + i + "180000");
			stays.add(stay);
		}
		TingCheJiluActivity records = open(TingCheJiluActivity.class, new Intent().putExtra("mediaNo", "渝A12345"));
		// A full first page; the load-more must then bring in exactly the remaining 2, neither
		// skipping nor repeating a page after the failure.
		TestServer.idleUntil(() -> records.records.size() == 10);
		loadMoreAfterAFailedOne(records, records.refreshLayout);
		assertEquals(12, records.records.size());
	}

	@Test
	public void a6WithoutACarParkingRecordsAndRefreshAskForTheLogin() {
		// No login here, so with the static car list empty the home has no car to show.
		FragmentHome.carEntities.clear(); // logged out, no car
		MainActivity m = open(MainActivity.class, null);
		TestServer.idleUntil(() -> m.findViewById(R.id.ib_tcjl) != null);
		// Both the records button and the refresh button must send the user to the login screen
		// instead of making a request.
		for (int id : new int[] { R.id.ib_tcjl, R.id.ib_sxcl }) {
			m.findViewById(id).performClick();
			assertEquals(LogInActivity.class.getName(), next(m).getComponent().getClassName());
		}
	}

	private static void pick(String text) {
		// Looks in the latest popup window shown by the app; the option's text must equal the
		// given text exactly, and no match leads to a NullPointerException.
		find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
	}

	private static MyCardActivity cards() {
		return cards(home());
	}

	private static MyCardActivity cards(MainActivity m) {
		m.findViewById(R.id.ll_kaquan).performClick();
		MyCardActivity cards = open(MyCardActivity.class, next(m));
		// Waits for both the three held cards and the four card types, since the type filter's
		// popup needs the types loaded.
		TestServer.idleUntil(() -> MyCardActivity.cardVolumes.size() == 3 && cards.cardTypes.size() == 4);
		return cards;
	}

	@Test
	public void a10CardsListFilterSortAndRefresh() {
		MyCardActivity cards = cards();
		// Before any sort the first card is the film coupon; sorting by purchase time puts the
		// parking coupon first.
		assertEquals("2D电影通兑券", MyCardActivity.cardVolumes.get(0).getMerchandiseName());
		cards.findViewById(R.id.ll_leixing).performClick();
		pick("购买时间");
		TestServer.idleUntil(() -> "停车1小时券".equals(MyCardActivity.cardVolumes.get(0).getMerchandiseName()));
		cards.findViewById(R.id.ll_mendian).performClick();
		pick("咖啡");
		// Filtering by the coffee type leaves only the one coffee card, and the filter's label
		// shows the chosen type.
		TestServer.idleUntil(() -> MyCardActivity.cardVolumes.size() == 1);
		assertEquals("美式咖啡券", MyCardActivity.cardVolumes.get(0).getMerchandiseName());
		assertEquals("咖啡", text(cards, R.id.tv_leixing));
		// The static list is cleared first, so the wait proves the refresh loaded it again with
		// the coffee filter kept, giving one card again.
		MyCardActivity.cardVolumes.clear();
		cards.onRefresh(cards.ptrl);
		TestServer.idleUntil(() -> MyCardActivity.cardVolumes.size() == 1);
		((ListView) cards.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		assertEquals(MyCardDetailsActivity.class.getName(), next(cards).getComponent().getClassName());
	}

	private static MyCardDetailsActivity detail(String name) {
		return detail(cards(), name);
	}

	private static MyCardDetailsActivity detail(MyCardActivity cards, String name) {
		// Linear search of the static list by name; a name that is not held runs past the end and
		// throws IndexOutOfBoundsException.
		int i = 0;
		while (!name.equals(MyCardActivity.cardVolumes.get(i).getMerchandiseName())) {
			i++;
		}
		((ListView) cards.findViewById(R.id.list_view)).performItemClick(null, i, i);
		// The list's position and the static list's index must agree, which holds because the
		// adapter shows that same list.
		return open(MyCardDetailsActivity.class, next(cards));
	}

	@Test
	public void a11CardDetailShowsExchangeCodeRightCodesInstructionsAndStores() {
		MyCardDetailsActivity d = detail("停车1小时券");
		TextView code = (TextView) d.findViewById(R.id.shop_qr_code_num);
		// The exchange code comes in after its own request, so the test waits until the label is
		// non-empty.
		TestServer.idleUntil(() -> code.getText().length() > 0);
		// The code is shown in groups of four digits separated by spaces, with any remaining
		// digits last.
		assertTrue(code.getText().toString().matches("\\d{4} \\d{4} \\d{4} \\d+"));
		assertTrue(shows(d, "共4张可用"));
		d.onRefresh(d.refreshLayout);
		TestServer.idleUntil(() -> d.rightCodeList.size() == 1);
		// With the spaces taken out, the shown code must be the first right code in the list.
		assertEquals(code.getText().toString().replace(" ", ""), d.rightCodeList.get(0).getRightCode());
		d.findViewById(R.id.bt_sysm).performClick();
		MyCardDetailsActivity_sysm use = open(MyCardDetailsActivity_sysm.class, next(d));
		assertTrue(shows(use, "合作停车场抵扣1小时停车费"));
		d.findViewById(R.id.bt_sysj).performClick();
		// The store button opens a web page for this card's product, passed in the Url extra.
		assertTrue(next(d).getStringExtra("Url").contains("productId=P0201"));
		pull(d);
		// The close button hides the right-code panel that the first pull opened; the second pull
		// must be able to open it again.
		d.findViewById(R.id.close).performClick();
		pull(d); // the right-code list opens again
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_fen_xiang).getVisibility());
	}

	/** Pulls the card's QR code down with a finger, far enough to open its right-code list. */
	private static void pull(MyCardDetailsActivity d) {
		View qr = d.findViewById(R.id.sv_qr_code);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// obtain(downTime, eventTime, action, x, y, metaState): y is 0 on the down and 1000 on
			// the move and up, so this is a 1000-pixel drag straight down at x 0.
			qr.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
		}
	}

	@Test
	public void a11RightCodesLoadMoreAgainAfterAFailedLoad() {
		MyCardDetailsActivity d = detail("停车1小时券");
		TestServer.idleUntil(() -> text(d, R.id.shop_qr_code_num).length() > 0);
		// Lets every pending answer for this screen finish before the stub's codes are changed, so
		// an earlier request cannot return the larger list.
		TestServer.settle();
		JsonArray codes = server.state.data.getAsJsonArray("qrCodes");
		// Eleven copies of the first code with distinct exchange numbers; with the live code
		// already there this makes 12, a page of 10 and then 2.
		for (int i = 10; i < 21; i++) { // eleven more live redeem codes: two pages
			JsonObject qr = codes.get(0).getAsJsonObject().deepCopy();
			qr.addProperty("exchageCode", "60000000000000" + i);
			codes.add(qr);
		}
		d.onRefresh(d.refreshLayout);
		TestServer.idleUntil(() -> d.rightCodeList.size() == 10);
		loadMoreAfterAFailedOne(d, d.refreshLayout);
		assertEquals(12, d.rightCodeList.size());
	}

	/** The codes of type the stub has made so far. */
	private long made(String type) {
		// Counts over the stub's whole code list, so codes of every card and every screen made so
		// far are included.
		return StreamSupport.stream(server.state.data.getAsJsonArray("qrCodes").spliterator(), false)
				.filter(e -> type.equals(e.getAsJsonObject().get("type").getAsString())).count();
	}

	/** Once made codes of type are in, stops the screen of c, lets every code expire (as minutes away do), brings the
	 * screen back and waits for its new code. */
	private void away(ActivityController<?> c, String type, long made) {
		// The screen must have asked for all its codes before it is stopped, or the count after it
		// comes back would be off.
		TestServer.idleUntil(() -> made(type) == made);
		TestServer.settle(); // their answers in before the screen goes
		c.pause().stop();
		for (JsonElement e : server.state.data.getAsJsonArray("qrCodes")) {
			// Gives every code the same expire time, so none of them counts as live when the
			// screen resumes.
			e.getAsJsonObject().addProperty("expireTime", "20160101000000");
		}
		// Coming back must ask the stub for exactly one new code of this type, which the wait
		// below checks.
		c.restart().resume();
		TestServer.idleUntil(() -> made(type) == made + 1);
		TestServer.settle();
	}

	@Test
	public void a11CodesShownAfterMinutesAwayAreNewOnes() {
		ActivityController<MyCardDetailsActivity> c = Robolectric.buildActivity(MyCardDetailsActivity.class,
				detail("停车1小时券").getIntent()).setup();
		// The screen opened from the list and this second one built from its intent each made one
		// code of type 1001.
		away(c, "1001", 2); // the list's detail screen and this one made one each
		JsonArray codes = server.state.data.getAsJsonArray("qrCodes");
		// After the return, the shown code, with its spaces taken out, must be the newest code the
		// stub made.
		assertEquals(codes.get(codes.size() - 1).getAsJsonObject().get("exchageCode").getAsString(),
				text(c.get(), R.id.shop_qr_code_num).replace(" ", ""));
		c.get().findViewById(R.id.bt_zz).performClick();
		// The gift screen started by bt_zz makes its own code of type 1002; it must also make a
		// new one after being away.
		away(Robolectric.buildActivity(MyCardDetailsActivity_1.class, next(c.get())).setup(), "1002", 1);
	}

	/** The device's contacts: 李华 (13800000002) and 我 (13800000001), both mobile numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The column names are those of ContactsContract.Data: data1 holds the name or the
			// number, and data2 holds the phone type.
			MatrixCursor c = new MatrixCursor(new String[] { "raw_contact_id", "mimetype", "data1", "data2" });
			c.addRow(new Object[] { 1, StructuredName.CONTENT_ITEM_TYPE, "李华", 0 });
			// The number is stored with a country prefix and spaces; a12 expects the picked number
			// to reach the gift screen as "13800000002".
			c.addRow(new Object[] { 1, Phone.CONTENT_ITEM_TYPE, "+86 138 0000 0002", Phone.TYPE_MOBILE });
			c.addRow(new Object[] { 2, StructuredName.CONTENT_ITEM_TYPE, "我", 0 });
			c.addRow(new Object[] { 2, Phone.CONTENT_ITEM_TYPE, "13800000001", Phone.TYPE_MOBILE });
			// Every query gets these same four rows, whatever its uri, projection or selection.
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static MyCardDetailsActivity_1 give(String phone) {
		MyCardDetailsActivity d = detail("停车1小时券");
		d.findViewById(R.id.bt_zz).performClick();
		MyCardDetailsActivity_1 g = open(MyCardDetailsActivity_1.class, next(d));
		((EditText) g.findViewById(R.id.et_phone)).setText(phone);
		return g;
	}

	private static void confirm(MyCardDetailsActivity_1 g, String toast) {
		g.findViewById(R.id.bt_ok).performClick();
		// bt_ok asks for confirmation in a dialog, and the answer arrives only after the request,
		// so the toast is waited for.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_phone).performClick();
		TestServer.idleUntil(() -> toasted(toast));
	}

	@Test
	public void a12GivesACardToAContactPickedFromThePhone() {
		// Registers the provider under the contacts authority, so the app's contact queries in
		// this test read its four rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MyCardDetailsActivity_1 g = give("");
		g.findViewById(R.id.iv_lxr).performClick();
		Intent pick = next(g);
		MyContactsActivity_2 contacts = open(MyContactsActivity_2.class, pick);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		// Two entries, one for each raw contact in the provider.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Hands the picker's result back to the gift screen as the framework would when the picker
		// finishes.
		shadowOf(g).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals("13800000002", ((EditText) g.findViewById(R.id.et_phone)).getText().toString());
		confirm(g, "转赠成功");
		// The card had 4 usable; giving 1 leaves "剩余3张".
		assertEquals("剩余3张", text(g, R.id.tv_sy_num));
	}

	@Test
	public void a12GivingToOneselfOrMoreThanIsLeftIsRefused() {
		// 13800000001 is the logged-in user's own number, which the server refuses.
		MyCardDetailsActivity_1 g = give("13800000001");
		confirm(g, "不能转赠给自己");
		// A new gift screen from the same intent, so the second case starts from fresh input.
		MyCardDetailsActivity_1 more = open(MyCardDetailsActivity_1.class, g.getIntent());
		((EditText) more.findViewById(R.id.et_phone)).setText("13800000002");
		// Asks to give 5 while 4 are usable, so the server refuses it as too many.
		more.onNumberChanged(5);
		confirm(more, "可转赠数量不足");
	}

	@Test
	public void a13CardFlowHistoryFromTheDetail() {
		MyCardDetailsActivity d = detail("2D电影通兑券");
		// The top bar's right button opens this card's flow history.
		d.topBar.getRightButton().performClick();
		MyCardDetailsActivity_LiuShui flows = open(MyCardDetailsActivity_LiuShui.class, next(d));
		// The stub holds two flows for this card, and the first must name the place it was spent.
		TestServer.idleUntil(() -> flows.flowList.size() == 2);
		assertEquals("优积福影城解放碑店消费", flows.flowList.get(0).getTransChanlNoName());
		// Builds the first row straight from the adapter, without a parent, to check how the time
		// is split into a day part and a clock part.
		View row = flows.flowAdapter.getView(0, null, null); // made 2016-01-13 19:30
		assertEquals("01月13日", text(row, R.id.tv_riqi));
		assertEquals("19:30", text(row, R.id.tv_shijian));
	}

	@Test
	public void a13APushedCardFlowShowsTheHomeRedDotAndTheFlowEntryOfThatCard() {
		MainActivity m = home();
		assertFalse(m.findViewById(R.id.iv_red).isShown());
		// Restricting the intent to the app's own package sends it only to the app's receiver.
		m.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(m.getPackageName())
				.putExtra(MessageReceiver.CONTENT, "{\"moduleId\":\"TS00001\",\"serviceId\":\"P0001\"}")); // as the push service
		// The red dot starts hidden and must appear once the pushed card flow is handled.
		TestServer.idleUntil(() -> m.findViewById(R.id.iv_red).isShown());
		// The cards are opened from the same home that got the push, so the flow entry is checked
		// on the card named in it.
		MyCardDetailsActivity d = detail(cards(m), "2D电影通兑券");
		assertTrue(shows(d, "流水明细"));
	}

	@Test
	public void a14ExpiredCardsEmptyThenAnExpiredOne() {
		MyCardActivity cards = cards();
		cards.head.getRightButton().performClick();
		CardLishiActivity expired = open(CardLishiActivity.class, next(cards));
		// At first the stub has no expired card, so the no-data layout shows.
		TestServer.idleUntil(() -> expired.noDataLayout.getVisibility() == View.VISIBLE);
		// Ending the fifth product's valid time makes the parking coupon held on it count as
		// expired.
		server.state.data.getAsJsonArray("products").get(4).getAsJsonObject().addProperty("expireEndTime", "20160101000000");
		expired.onRefresh(expired.refreshLayout);
		TestServer.idleUntil(() -> expired.cardList.size() == 1);
		assertEquals("停车1小时券", expired.cardList.get(0).getMerchandiseName());
		JsonArray held = server.state.data.getAsJsonArray("userCards");
		// Ten copies of the third held card, which is that coupon, make 11 expired cards: a page
		// of 10 and a page of 1.
		for (int i = 0; i < 10; i++) { // 11 expired: two pages
			held.add(held.get(2).deepCopy());
		}
		expired.onRefresh(expired.refreshLayout);
		TestServer.idleUntil(() -> expired.cardList.size() == 10);
		loadMoreAfterAFailedOne(expired, expired.refreshLayout);
		assertEquals(11, expired.cardList.size());
	}

	private static String text(Object in, int id) {
		// Accepts either a screen or a view, so the same helper reads labels on screens, list rows
		// and popups; a non-TextView at the id throws ClassCastException.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Logged in, the discount bill of 豆香咖啡观音桥店 (90%) with its gift thresholds in. */
	private static ScanYHActivity bill() {
		login();
		// The shop entity is built by hand, as a scanned discount-bill code would supply it; the
		// rate 90 means paying 90% of the bill.
		YouHuiMaiDanEntity shop = new YouHuiMaiDanEntity();
		shop.setShopId("S0002");
		shop.setShopName("豆香咖啡观音桥店");
		shop.setDiscountRate("90");
		ScanYHActivity bill = open(ScanYHActivity.class, new Intent().putExtra("YouHuiMaiDanEntity", shop));
		// The discount bill loads the shop's four gift thresholds before the gift text can be
		// checked.
		TestServer.idleUntil(() -> bill.thresholds.size() == 4);
		return bill;
	}

	@Test
	public void a20DiscountBillGiftOnlyAboveTheThresholdAndThePaidBillsResult() throws Exception {
		ScanYHActivity bill = bill();
		((EditText) bill.findViewById(R.id.et_zongjine)).setText("30");
		// 30 × 0.9 = 27.00; 30 is below every gift threshold, so no gift is offered.
		assertEquals("27.00", text(bill, R.id.tv_shijijine));
		assertFalse(text(bill, R.id.tv_youhuizhekou).contains("赠送"));
		((EditText) bill.findViewById(R.id.et_zongjine)).setText("60");
		// 60 × 0.9 = 54.00, and 60 reaches a threshold that gives one coffee coupon.
		assertEquals("54.00", text(bill, R.id.tv_shijijine));
		assertTrue(text(bill, R.id.tv_youhuizhekou).contains("赠送1张美式咖啡券"));
		((EditText) bill.findViewById(R.id.et_zongjine)).setText("0"); // no bill: nothing to confirm
		assertEquals(View.GONE, bill.findViewById(R.id.btn_querenmaidan).getVisibility());
		((EditText) bill.findViewById(R.id.et_zongjine)).setText("60");
		bill.findViewById(R.id.btn_querenmaidan).performClick();
		Intent pay = waitNext(bill, YinLianPayWebActivity.class);
		String url = pay.getStringExtra("pay_html");
		// The payment page is the stub's cashier on the local address, carrying the new order's
		// id.
		assertTrue(url.startsWith("http://127.0.0.1:") && url.contains("cashier.htm?orderId="));
		YouHuiMaiDan_Order_Pay_Success result = TestServer.follow(TestServer.payAtCashier(pay, true),
				YouHuiMaiDan_Order_Pay_Success.class);
		assertEquals("54.00", text(result, R.id.tv_1)); // paid
		assertEquals("60.00", text(result, R.id.tv_3)); // the bill
		// The discount shown is the bill less what was paid: 60.00 − 54.00 = 6.00.
		assertEquals("-￥6.00", text(result, R.id.tv_5)); // its discount
		JsonArray orders = server.state.data.getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// The stub stores the paid amount in cents, so 54.00 is "5400", and the order is marked
		// paid with "01".
		assertEquals("5400", order.get("transMoney").getAsString());
		assertEquals("01", order.get("payFlag").getAsString());
		// The earned gift comes in after its own request, so the test waits for its name.
		TestServer.idleUntil(() -> "美式咖啡券".equals(text(result, R.id.tv_name))); // the gift it earned
	}

	@Test
	public void a20DiscountBillResultShowsItsNoDiscountPart() throws Exception {
		ScanYHActivity bill = bill();
		((EditText) bill.findViewById(R.id.et_zongjine)).setText("100");
		((EditText) bill.findViewById(R.id.et_noyouhui)).setText("20");
		bill.findViewById(R.id.btn_querenmaidan).performClick();
		YouHuiMaiDan_Order_Pay_Success result = TestServer.follow(
				TestServer.payAtCashier(waitNext(bill, YinLianPayWebActivity.class), true), YouHuiMaiDan_Order_Pay_Success.class);
		// The discount applies only to the 80 not marked as undiscounted: 80 × 0.9 = 72, plus the
		// 20, gives 92.00.
		assertEquals("92.00", text(result, R.id.tv_1)); // 80 less 10%, and the 20
		assertEquals("20.00", text(result, R.id.tv_4)); // the part without the discount
	}

	@Test
	public void a21WalletShowsTheBalances() {
		// Called only to log in with the cars loaded; the wallet is then opened on its own.
		home();
		MyWalletActivity w = open(MyWalletActivity.class, null);
		// bag stays null until the wallet answer arrives, so it marks that the balances are in.
		TestServer.idleUntil(() -> w.bag != null);
		assertEquals("128.50", text(w, R.id.ub_num));
		w.findViewById(R.id.rl_xj_num).performClick();
		// The cash balance row opens a web page, passed in the Url extra.
		assertTrue(next(w).getStringExtra("Url").endsWith("wallet_rech_cash.jsp"));
	}

	@Test
	public void a7CarParksNearbyOnTheMapWithTheirSpaces() {
		MainActivity m = home();
		m.findViewById(R.id.ib_tcc).performClick();
		GarageSearchActivity g = open(GarageSearchActivity.class, next(m));
		// The stub has three car parks, each becoming one marker on the map.
		TestServer.idleUntil(() -> g.markerList.size() == 3);
		// A marker click must return true, marking it as handled, and make that marker's position
		// the navigation target.
		assertTrue(new MarkerClickListener(g).onMarkerClick(g.markerList.get(0)));
		assertEquals(g.markerList.get(0).getPosition(), g.destPt);
		// The info view is built straight from the first car park's data, without tapping on the
		// map.
		View info = g.buildInfoView(g.parkingList.get(0));
		assertEquals("观音桥停车场", text(info, R.id.tv_address));
		assertEquals("剩余：49", text(info, R.id.tv_num));
		info.findViewById(R.id.bt_daohang).performClick(); // the phone not located yet
		// Before the phone has a location, navigation shows a toast asking the user to wait.
		TestServer.toast("正在定位，请稍候");
	}

	@Test
	public void a18AGoodsOrderPaidAtTheCashierShowsTheGoodsResult() throws Exception {
		login();
		ProductOrder buy = new ProductOrder(); // a goods order, as the mall's pages make one
		buy.membNum = "U0001";
		buy.prodCode = "P0101";
		buy.transAmount = 1;
		buy.transMoney = 18;
		ResultEnity[] made = new ResultEnity[1];
		// Creates the order through the app's own network call, sending an OrderCreatesAction
		// request, and keeps the answer in an array so the callback can set it.
		new HttpNet(r -> made[0] = r).setData(new ProtocolUtil("OrderCreatesAction", buy).getJsonString()).start();
		TestServer.idleUntil(() -> made[0] != null);
		// The answer's result is a JSON string whose orderNo the cashier page needs.
		String orderNo = new JSONObject(made[0].getResult()).getString("orderNo");
		Intent pay = new Intent(RuntimeEnvironment.getApplication(), YinLianPayWebActivity.class)
				.putExtra("pay_html", server.url() + "/webserver/pay/cashier.htm?orderId=" + orderNo);
		YinLianPayWebActivity cashier = TestServer.payAtCashier(pay, true);
		JsonArray orders = server.state.data.getAsJsonArray("orders");
		// Changes the stored order's creation time to a short form before the result screen loads
		// it; the detail screen must print it as it stands.
		orders.get(orders.size() - 1).getAsJsonObject().addProperty("createDateTime", "20260101"); // a date only
		ShangPin_Order_Pay_Success done = TestServer.follow(cashier, ShangPin_Order_Pay_Success.class);
		done.findViewById(R.id.tv_chakan).performClick();
		Intent more = waitNext(done, ShangPin_Order_Pay_Success_1.class);
		assertEquals("美式咖啡券", text(done, R.id.tv_name));
		// The transMoney of 18 set above shows as ￥18.00 on the result screen.
		assertEquals("￥18.00", text(done, R.id.tv_price));
		ShangPin_Order_Pay_Success_1 detail = open(ShangPin_Order_Pay_Success_1.class, more);
		assertEquals(orderNo, text(detail, R.id.tv_ddh));
		assertEquals("银联支付", text(detail, R.id.tv_type));
		assertEquals("下单时间:20260101", text(detail, R.id.tv_xdsj));
		done.findViewById(R.id.tv_shiyong).performClick(); // the card bought, to be used
		// The bought card's detail must open and stay open.
		assertFalse(open(MyCardDetailsActivity.class, next(done)).isFinishing());
	}

	@Test
	public void a19PayNowPaysTheCarsParkingAtTheCashierAndShowsItsResult() throws Exception {
		MainActivity m = home();
		View car = ((ViewGroup) m.findViewById(R.id.vp_test2)).getChildAt(0);
		TestServer.idleUntil(() -> "10.00".equals(text(car, R.id.tv_bepay)));
		car.findViewById(R.id.bt_lijijiaofei).performClick();
		// The pay-now button opens the order screen, which goes on to the cashier by itself.
		WXPayEntryActivity order = open(WXPayEntryActivity.class, waitNext(m, WXPayEntryActivity.class));
		Intent pay = waitNext(order, YinLianPayWebActivity.class);
		// The order screen finishes once it hands over to the cashier, so Back does not return to
		// it.
		assertTrue(order.isFinishing());
		MyCar_Order_Pay_Success done = TestServer.follow(TestServer.payAtCashier(pay, true), MyCar_Order_Pay_Success.class);
		assertEquals("10.00", text(done, R.id.tv_num));
		// The creation time comes in after its own request, and the detail screen needs it, so the
		// test waits before opening that screen.
		TestServer.idleUntil(() -> done.createTime != null);
		done.findViewById(R.id.tv_chakan).performClick();
		MyCar_Order_Pay_Success_1 detail = open(MyCar_Order_Pay_Success_1.class, next(done));
		// The detail names the car's plate with a parking-fee suffix, and the car park the stub
		// gives for that stay.
		assertEquals("渝A12345停车费", text(detail, R.id.tv_name));
		assertEquals("解放碑停车场", text(detail, R.id.tv_tcc));
		assertEquals("银联支付", text(detail, R.id.tv_type));
	}

	@Test
	public void a35ContactsBrowseFilterAndThePhoneBook() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		login();
		MyContactsActivity_1 mine = open(MyContactsActivity_1.class, null);
		ListView list = (ListView) mine.findViewById(R.id.country_lvcountry);
		// The 18 contacts of the logged-in user come from the stub, not from the phone's provider.
		assertEquals(18, list.getAdapter().getCount());
		((EditText) mine.findViewById(R.id.filter_edit)).setText("无此人");
		((EditText) mine.findViewById(R.id.filter_edit)).setText("北风");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, mine.findViewById(R.id.title_layout_no_friends).getVisibility());
		list.performItemClick(null, 0, 0);
		// Tapping a contact toasts that contact's name.
		assertTrue(toasted("北风"));
		mine.findViewById(R.id.ll_lxr).performClick();
		MyContactsActivity_2 phone = open(MyContactsActivity_2.class, next(mine));
		((EditText) phone.findViewById(R.id.filter_edit)).setText("张");
		// No phone contact matches 张, so the no-friends layout shows.
		assertTrue(phone.findViewById(R.id.title_layout_no_friends).getVisibility() == View.VISIBLE);
		((EditText) phone.findViewById(R.id.filter_edit)).setText("李");
		// Only 李华 matches 李.
		assertEquals(1, ((ListView) phone.findViewById(R.id.country_lvcountry)).getAdapter().getCount());
		assertEquals(View.GONE, phone.findViewById(R.id.title_layout_no_friends).getVisibility());
	}

	@Test
	public void a36ShopQrCodeSharesBySms() {
		login();
		ShopQrCodeActivity shop = open(ShopQrCodeActivity.class, null);
		// Called directly instead of a drag, to open the share panel.
		shop.onPulledDown();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_fen_xiang).getVisibility());
		shop.findViewById(R.id.duan_xin_icon).performClick();
		Intent sms = next(shop);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The SMS intent opens the messaging app with the shop's share link in its body.
		assertTrue(sms.getStringExtra("sms_body").contains(shop.getString(R.string.share_url)));
		shop.findViewById(R.id.close).performClick();
		// Closing hides the share panel again.
		assertEquals(View.GONE, shop.findViewById(R.id.ll_fen_xiang).getVisibility());
	}
}
