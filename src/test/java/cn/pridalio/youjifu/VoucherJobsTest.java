/*
 * Drives the app's voucher, product, order and scanning screens under Robolectric against a stub
 * server, then checks both what the screens show and the server's JSON state. Most tests log in
 * through the real login screen, open activities with TestServer.open, and follow the intents
 * those activities start by taking them off Robolectric's started-activity queue. Helpers read
 * list adapters, pager fragments and QR bitmaps off views, feed built camera frames to the
 * scanner, and walk the cashier page's HTML to reach the payment redirect. Some tests read the
 * server's state object to check holdings and orders, and a few edit it to set up stock.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.click;
import static cn.pridalio.youjifu.TestServer.filmVoucherTakenAtTheTill;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.send;
import static cn.pridalio.youjifu.TestServer.text;
import static cn.pridalio.youjifu.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.CreateQRcodeShop;
import cn.pridalio.youjifu.entity.OrderEntity;
import cn.pridalio.youjifu.entity.ProductDetailEntity;
import cn.pridalio.youjifu.protocol.entity.MovieOrderForm;
import cn.pridalio.youjifu.protocol.entity.ProductGive;
import cn.pridalio.youjifu.service.StartUpService;
import cn.pridalio.youjifu.view.XListView.XListView;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;
import cn.pridalio.youjifu.view.zxing.camera.CameraManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import server.PaidForTests;
import server.StubServer;

/** The voucher, product, order and scan jobs of the root version, through its screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own server from
	 * TestServer.start(), and stop() ends it.
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
		// The payment flag is set through a static call, so it outlives the test; resetting it
		// keeps a test that turned it on from making the next test's payments come back paid.
		PaidForTests.set(false);
	}

	/** Waits for the screen a to start another one, and returns its intent. */
	private static Intent started(Activity a) {
		// peekNextStartedActivity only looks at the queue, so it is safe to poll;
		// getNextStartedActivity then removes the intent, so the next call on the same screen sees
		// the start after it.
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from) throws Exception {
		Intent i = started(from);
		return open((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	private static void login(String phone, String password) {
		// The login screen is opened with no intent, as a cold start would; the account typed next
		// is the one later server lookups are keyed by.
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, password);
		click(a, R.id.btn_register);
		started(a); // the gesture setting, not part of these jobs
		TestServer.settle(); // what the login sends on (user info, device binding) is answered before the next step
	}

	private static void login() {
		// The default buyer account; tests that call this check server records under user id
		// U0001.
		login("13800000001", "123456");
	}

	/** The list's own adapter, or null before it has one. */
	private static ListAdapter list(View root, int id) {
		return TestServer.rows(root.findViewById(id));
	}

	/**
	 * Searches from the window's decor view, so a list inside any fragment attached to the
	 * activity is found, not just one in its own layout.
	 */
	private static ListAdapter list(Activity a, int id) {
		return list(a.getWindow().getDecorView(), id);
	}

	private static View page(Activity a, int pager, int page) {
		// Reads the root view of whatever fragment the pager's FragmentPagerAdapter returns for
		// that position; lists inside it are then found with list(View, int).
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(page).getView();
	}

	/** Opens "my vouchers", the tab tab and the first voucher's detail. */
	private static <T extends Activity> T myVoucher(int tab) throws Exception {
		MyCardVolume a = open(MyCardVolume.class, null);
		// Waiting for the default tab's empty panel first means its load has finished, so the
		// Xlist polled after the tab click can only be filled by the chosen tab's request.
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE); // no 活动券
		click(a, tab);
		TestServer.idleUntil(() -> list(a, R.id.Xlist).getCount() > 0);
		// The row comes from the adapter's getView, and clicking its card area starts the
		// voucher's detail; follow opens that detail as whichever type the caller asks for,
		// MyCardVolumeDetail or MyCardVolumeDetail_Seat.
		list(a, R.id.Xlist).getView(0, null, null).findViewById(R.id.rl_card).performClick();
		return follow(a);
	}

	/** The text of the QR code an image view shows. */
	private static String qr(Activity a, int id) throws Exception {
		// Copies the image's bitmap into an ARGB pixel array and decodes it with ZXing through a
		// HybridBinarizer; if no code is found, decode throws NotFoundException and the test
		// fails.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** The scanner, shown a camera preview frame holding a QR code of text. */
	private static CaptureActivity scan(String text) throws Exception {
		CaptureActivity c = open(CaptureActivity.class, null);
		// Opening the scanner alone leaves its preview surface uncreated, so each callback on the
		// fake holder is called by hand, as a real surface would on creation; the camera read next
		// is expected to be open after this.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is a private field of CameraManager, so it is read through reflection to
		// learn the preview size and to reach its shadow's preview callback.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(c.getCameraManager());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// Sized as a YUV 4:2:0 preview frame: width×height luminance bytes followed by half as
		// many chroma bytes, e.g. 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < size.width * size.height; i++) {
			int x = i % size.width, y = i / size.width;
			// Only the luminance plane is written: the 300×300 QR matrix sits in the top-left
			// corner as black (0) modules on white (255), and every other luminance byte is white;
			// the chroma bytes keep Java's default of 0. A preview narrower or shorter than 300
			// would cut off the code.
			frame[i] = x < 300 && y < 300 && qr.get(x, y) ? 0 : (byte) 255;
		}
		// Hands the frame to the preview callback the scanner registered, which is where its
		// decoding begins.
		shadowOf(camera).invokePreviewCallback(frame);
		return c;
	}

	/** The text of the failure dialog after scanning code. */
	private static String scanRefused(String code) throws Exception {
		scan(code);
		TextView[] msg = { null };
		TestServer.idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Every dialog shown so far is checked for a showing one that holds a context text
				// view; a later match overwrites an earlier one, so the last shown wins. The array
				// is there because a lambda cannot assign a local variable.
				msg[0] = d.isShowing() && d.findViewById(R.id.context) != null ? (TextView) d.findViewById(R.id.context) : msg[0];
			}
			return msg[0] != null;
		});
		return msg[0].getText().toString();
	}

	/** Pays on the cashier page the pay screen shows (银联), as the web view would; the page's answer goes to the screen. */
	private static void payAt(CardVolumeMallDetailActivity_OrderPay pay) throws Exception {
		WebView web = (WebView) pay.findViewById(R.id.webview);
		URL cashier = new URL(shadowOf(web).getLastLoadedUrl());
		// The \A delimiter makes Scanner return the whole stream as one token, so page holds the
		// full cashier HTML.
		String page = new Scanner(cashier.openStream(), "UTF-8").useDelimiter("\\A").next();
		// The lazy regex keeps only the first href that starts with pay.htm and ends with
		// payType=2, and that path is resolved against the cashier URL.
		HttpURLConnection c = (HttpURLConnection) new URL(cashier, page.replaceAll("(?s).*?href=\"(pay.htm[^\"]*payType=2)\".*", "$1"))
				.openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read and handed
		// on.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		// The Location is resolved against the cashier URL and given to the web view client as a
		// navigation the page would make; this is how the pay screen learns the payment's outcome.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(cashier, c.getHeaderField("Location")).toString());
	}

	/** The product's detail screen, loaded. */
	private static CardVolumeMallDetailActivity product(String prodCode) {
		CardVolumeMallDetailActivity d = open(CardVolumeMallDetailActivity.class, new Intent().putExtra("prodCode", prodCode));
		// tv_yishou gets the sold and total counts from the product reply (see the sold-out test),
		// so text there marks the detail as loaded.
		TestServer.idleUntil(() -> text(d, R.id.tv_yishou).length() > 0);
		return d;
	}

	/** The home screen, with the start-up service it starts run (home products, user details). */
	private static MainActivity home() {
		MainActivity home = open(MainActivity.class, null);
		// Robolectric only records started services without running them, so the service
		// MainActivity queued is built from that intent and run once; startCommand(0, 1) passes no
		// flags and start id 1.
		Robolectric.buildService(StartUpService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		return home;
	}

	private JsonObject record(String kind, int i) {
		// Returns the live object inside the server's state, so addProperty on it changes what the
		// server answers afterwards, as the sold-out test relies on.
		return server.state.data.getAsJsonArray(kind).get(i).getAsJsonObject();
	}

	/**
	 * Returns the named count field of the userCards entry for that user and product, or 0 when
	 * there is no entry, so no holding and an empty holding look the same.
	 */
	private int holding(String userId, String prodCode, String count) {
		for (JsonElement e : server.state.data.getAsJsonArray("userCards")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("userId").getAsString().equals(userId) && c.get("prodCode").getAsString().equals(prodCode)) {
				return c.get(count).getAsInt();
			}
		}
		return 0;
	}

	@Test
	public void buyAFilmVoucherFromTheHomeProducts() throws Exception {
		login();
		MainActivity home = home();
		// MainActivity.pheList is static and filled from the home-products reply, so waiting for
		// it keeps the "more" click from running before there is anything to show.
		TestServer.idleUntil(() -> MainActivity.pheList.size() > 0);
		click(home, R.id.tv_dy_more);
		ProductHomeItemActivity more = follow(home);
		TestServer.idleUntil(() -> list(more, R.id.Xlist).getCount() > 0);
		list(more, R.id.Xlist).getView(0, null, null).findViewById(R.id.rl_product).performClick();
		CardVolumeMallDetailActivity d = follow(more);
		TestServer.idleUntil(() -> text(d, R.id.tv_yishou).length() > 0);
		assertEquals("35.00", text(d, R.id.tv_now_price));
		assertEquals("已售：12  |  共：500", text(d, R.id.tv_yishou));
		assertEquals("2016.01.01 至  2099.12.31", text(d, R.id.tv_youxiaoqi));
		// One increase from the starting quantity of 1 gives 2, which the stored transMoney
		// reflects in cents: 2 × 3500.
		click(d, R.id.bt_increase);
		click(d, R.id.tv_buy);
		CardVolumeMallDetailActivity_OrderPay pay = follow(d);
		// The pay screen gets both the cashier URL and the order id as extras, and the URL must
		// carry that same id.
		assertTrue(pay.getIntent().getStringExtra("payUrl").contains("cashier.htm?orderId=" + pay.getIntent().getStringExtra("orderId")));
		assertEquals("7000", record("orders", 0).get("transMoney").getAsString()); // 2 x 35.00
		payAt(pay);
		assertEquals("00", record("orders", 0).get("payFlag").getAsString()); // payment answers unpaid
		// An unpaid answer leaves the pay screen open; in myOrdersByPaymentAndPayingAnUnpaidOne a
		// paid answer finishes it.
		assertEquals(false, pay.isFinishing());
	}

	@Test
	public void aSoldOutProductCannotBeBought() {
		login();
		record("products", 3).addProperty("soldAmount", "200"); // 拿铁咖啡券, 200 in all
		assertEquals(View.VISIBLE, product("P0102").findViewById(R.id.tv_over).getVisibility());
		// With 199 sold only 1 is left, so the quantity of 2 reached by one increase is more than
		// the stock, and the buy click ends in a toast rather than in a pay screen.
		record("products", 3).addProperty("soldAmount", "199");
		CardVolumeMallDetailActivity d = product("P0102");
		click(d, R.id.bt_increase);
		click(d, R.id.tv_buy);
		TestServer.idleUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myCoffeeVoucherShowsItsCountsAndExchangeQrCode() throws Exception {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll2); // 咖啡券 P0101: 2 of 2 left
		TestServer.idleUntil(() -> text(d, R.id.tv_code_num).length() > 0);
		assertEquals("0", text(d, R.id.tv_yiyong));
		assertEquals("2", text(d, R.id.tv_shengyu));
		// The digit code shown under the image must be exactly the text the QR image encodes.
		assertEquals(text(d, R.id.tv_code_num), qr(d, R.id.iv_code));
		click(d, R.id.rl_type);
		// The type row opens the product page for the voucher's own product code; only the started
		// intent is checked.
		assertEquals("P0101", started(d).getStringExtra("prodCode"));
	}

	@Test
	public void giveAParkingVoucherToAFriendsPhone() throws Exception {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll3); // 停车券 P0201: 4 left, 1 given
		click(d, R.id.bt_turn_to_present);
		MyCardVolume_turnToPresent g = follow(d);
		TestServer.idleUntil(() -> "每分钟自动更新".equals(text(g, R.id.auto)));
		type(g, R.id.tv_present_num, "9"); // over what is left
		// A typed count above the 4 left is pulled back to 4, and the toast names the limit.
		assertEquals("可以用数量:4", ShadowToast.getTextOfLatestToast());
		assertEquals("4", text(g, R.id.tv_present_num));
		type(g, R.id.tv_present_num, "2");
		// Three phones are tried in turn: a 10-digit one is refused for length, the giver's own
		// phone is refused, and only a different 11-digit phone sends the gift.
		type(g, R.id.phone_edit, "1380000000");
		click(g, R.id.bt_turn_to_present);
		assertEquals(g.getString(R.string.plz_input_11_number), ShadowToast.getTextOfLatestToast());
		type(g, R.id.phone_edit, "13800000001");
		click(g, R.id.bt_turn_to_present);
		assertEquals(g.getString(R.string.not_agree_send_to_youself), ShadowToast.getTextOfLatestToast());
		type(g, R.id.phone_edit, "13800000002");
		click(g, R.id.bt_turn_to_present);
		TestServer.idleUntil(() -> g.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		// Giving 2 of 4 leaves 2 and raises the given count from 1 to 3; the receiver's total for
		// this product then reads 3.
		assertEquals("2", text(g, R.id.tv_shengyu));
		assertEquals("3", text(g, R.id.tv_zhengsong));
		assertEquals(3, holding("U0002", "P0201", "totalCount"));
		type(g, R.id.tv_present_num, "3"); // over the 2 left now
		assertEquals("可以用数量:2", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(g, R.id.tv_present_num));
		click(g, R.id.back); // the detail is told the new counts
		// The detail only changes once the gift screen has closed and returned, so the test waits
		// for its remaining count to reach 2.
		TestServer.idleUntil(() -> "2".equals(text(d, R.id.tv_shengyu)));
		assertEquals("3", text(d, R.id.tv_zhengsong));
	}

	@Test
	public void usageDetailsOfAVoucher() throws Exception {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll3); // 停车券 P0201: bought 5, gave 1
		click(d, R.id.bt_turn_to_present);
		MyCardVolume_turnToPresent g = follow(d);
		click(g, R.id.rl_title_right); // 使用明细
		CardUseLiuShuiActivity a = follow(g);
		TestServer.idleUntil(() -> list(a, R.id.lv_card_liushui) != null);
		// Two usage records, matching the purchase and the one gift noted above.
		assertEquals(2, list(a, R.id.lv_card_liushui).getCount());
	}

	@Test
	public void claimRightsWithATwelveCharacterCode() throws Exception {
		login();
		MyCardVolume cards = open(MyCardVolume.class, null);
		click(cards, R.id.rl_title_right); // 领取权益
		GetInterestActivity a = follow(cards);
		TestServer.idleUntil(() -> a.findViewById(R.id.no_shuju).getVisibility() == View.VISIBLE); // none claimed yet
		type(a, R.id.et_CDKEY, "YJF2016ABCD");
		click(a, R.id.bt_lingqu);
		// An 11-character code is refused with the 12-digit prompt at once, without waiting, so
		// the check runs before anything is sent.
		assertEquals("请输入12位兑换码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_CDKEY, "YJF2016ABCD1");
		click(a, R.id.bt_lingqu);
		// A valid code opens the success screen named after the package, and the buyer's coffee
		// holding goes from 2 to 4.
		assertEquals("新春礼包", text(follow(a), R.id.commodity));
		assertEquals(4, holding("U0001", "P0101", "totalCount")); // 2 + 2 coffee
		click(a, R.id.bt_lingqu); // the same code again
		// A reused code is refused with a toast that only comes after the server's answer, hence
		// the wait.
		TestServer.idleUntil(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
		GetInterestActivity again = open(GetInterestActivity.class, null);
		TestServer.idleUntil(() -> list(again, R.id.lv_details) != null);
		// A newly opened screen lists the claims in history, 2 rows here.
		assertEquals(2, list(again, R.id.lv_details).getCount());
	}

	@Test
	public void scanAFriendsGiftQrCodeToReceiveTheVoucher() throws Exception {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll3); // 停车券 P0201
		click(d, R.id.bt_turn_to_present);
		MyCardVolume_turnToPresent g = follow(d);
		TestServer.idleUntil(() -> "每分钟自动更新".equals(text(g, R.id.auto)));
		// The gift screen's QR code is drawn on the view tv_name; its text is taken before the
		// receiving account logs in and scans it.
		String code = qr(g, R.id.tv_name);
		login("13800000002", "654321");
		ScanPresentSuccessActivity done = follow(scan(code));
		assertEquals("停车1小时券", text(done, R.id.commodity));
		assertEquals("1张", text(done, R.id.commodity_count));
		assertEquals("2016.01.01至2099.12.31", text(done, R.id.commodity_time));
		// The receiver now holds 2 of the gifted product.
		assertEquals(2, holding("U0002", "P0201", "totalCount"));
		click(done, R.id.tb_buy);
		// The success screen's button leads to the receiver's voucher detail, which shows 2 left.
		assertEquals("2", text(follow(done), R.id.tv_shengyu));
		// A gift code works once: scanning it again gives the failure dialog, with the scanned
		// text echoed after the message.
		assertEquals("提示:二维码已失效，请刷新后重试\n 扫描结果：" + code, scanRefused(code)); // a used code
	}

	@Test
	public void scanARightsPackageCode() throws Exception {
		login();
		// A claim code scanned instead of typed gives the same result as claiming it, 2 more
		// coffee vouchers, and the success button reads as a details link rather than a buy link.
		ScanPresentSuccessActivity done = follow(scan("YJF2016ABCD2"));
		assertEquals("新春礼包", text(done, R.id.commodity));
		assertEquals("查看详情", text(done, R.id.tb_buy));
		assertEquals(4, holding("U0001", "P0101", "totalCount"));
	}

	@Test
	public void aFilmVoucherFromMyVouchersGoesOnToSeatSelection() throws Exception {
		login();
		MyCardVolumeDetail_Seat d = myVoucher(R.id.ll1); // 2D电影通兑券, sub type "00"
		click(d, R.id.bt_seat);
		// Only the class of the started screen is checked; the film-and-cinema screen is not
		// opened.
		assertEquals(FilmActivity_FilmAndCinema.class.getName(), started(d).getComponent().getClassName());
	}

	@Test
	public void merchantScansACustomersVoucherToAcquireIt() throws Exception {
		login();
		MyCardVolumeDetail_Seat d = myVoucher(R.id.ll1); // 电影券 P0001: 2 left
		TestServer.idleUntil(() -> text(d, R.id.tv_code_num).length() > 0);
		login("13800000002", "654321"); // the merchant of 优积福影城解放碑店
		// The merchant scans the customer's digit code, read from the detail, as the QR text.
		ConfirmReceiveTheSingleActivity confirm = follow(scan(text(d, R.id.tv_code_num)));
		assertEquals("优积福影城解放碑店", text(confirm, R.id.shou_dan_men_dian));
		assertEquals("2D电影通兑券", text(confirm, R.id.shang_pin_ming_cheng));
		assertEquals("2", text(confirm, R.id.tv_count)); // 可用数量
		click(confirm, R.id.li_ji_shou_dian);
		TestServer.idleUntil(confirm::isFinishing);
		assertEquals("收单成功", ShadowToast.getTextOfLatestToast());
		// After the merchant acquires the voucher, the customer's changeCount for P0001 reads 2.
		assertEquals(2, holding("U0001", "P0001", "changeCount"));
	}

	@Test
	public void scanAShopsBillCodeOpensTheDiscountBillPage() throws Exception {
		login();
		YouHuiMaiDanActivity bill = follow(scan("YJFBILL-S0001"));
		String url = shadowOf((WebView) bill.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
		// The bill page URL must carry the member id, a mac of 64 upper-case hex digits, the
		// product and the shop code from the scanned text.
		assertTrue(url.matches(".*/jsp/activity\\.jsp\\?mem_id=U0001&.*mac=[0-9A-F]{64}&.*prod_code=P0001&shop_code=S0001"));
	}

	@Test
	public void scanAnUnknownCodeShowsTheFailure() throws Exception {
		login();
		MainActivity home = open(MainActivity.class, null);
		click(home, R.id.iv_saoyisao);
		assertEquals(CaptureActivity.class.getName(), started(home).getComponent().getClassName());
		// The scanner started by the home button is only checked by class; the refused scan runs
		// on a scanner opened separately by scanRefused.
		assertEquals("提示:无法识别的二维码\n 扫描结果：HELLO", scanRefused("HELLO"));
	}

	@Test
	public void aScanAfterTheOtherVersionsLoginIsMadeAsItsUser() throws Exception {
		// Logs in through the activity package's LogInActivity instead of login(), which finishes
		// itself when the login is done.
		cn.pridalio.youjifu.activity.LogInActivity l = open(cn.pridalio.youjifu.activity.LogInActivity.class, null);
		type(l, R.id.et_phone, "13800000001");
		type(l, R.id.et_pwd, "123456");
		click(l, R.id.btn_register);
		TestServer.idleUntil(l::isFinishing);
		TestServer.settle();
		cn.pridalio.youjifu.activity.MainActivity home = open(cn.pridalio.youjifu.activity.MainActivity.class, null);
		click(home, R.id.rb_sys);
		assertEquals(CaptureActivity.class.getName(), started(home).getComponent().getClassName());
		while (TestServer.next(home) != null) { // the start's permission request
		}
		YouHuiMaiDanActivity bill = follow(scan("YJFBILL-S0001"));
		// The bill URL still names U0001, so a scan made after this login is made as that login's
		// user.
		assertTrue(shadowOf((WebView) bill.findViewById(R.id.wv_web_view)).getLastLoadedUrl().contains("mem_id=U0001&"));
	}

	@Test
	public void myOrdersByPaymentAndPayingAnUnpaidOne() throws Exception {
		login();
		// Creates two unpaid orders, one film and one coffee, at the default quantity; each pay
		// screen's intent is taken off the queue without being opened.
		for (String prodCode : new String[] { "P0001", "P0101" }) {
			CardVolumeMallDetailActivity d = product(prodCode);
			click(d, R.id.tv_buy);
			started(d);
		}
		MyOrderActivity a = open(MyOrderActivity.class, null);
		// Pager page 2 holds the unpaid orders.
		TestServer.idleUntil(() -> list(page(a, R.id.vp_order, 2), R.id.Xlist) != null);
		ListAdapter unpaid = list(page(a, R.id.vp_order, 2), R.id.Xlist);
		assertEquals(2, unpaid.getCount());
		unpaid.getView(0, null, null).findViewById(R.id.rl_order).performClick(); // the newest
		MyOrderDetailActivity_NeedPayment d = follow(a);
		TestServer.idleUntil(() -> text(d, R.id.tv_num).length() > 0);
		assertEquals("美式咖啡券", text(d, R.id.tv_name));
		click(d, R.id.bt_pay);
		// Turned on only now, so the two orders made above were stored unpaid and only this
		// payment comes back paid.
		PaidForTests.set(true);
		CardVolumeMallDetailActivity_OrderPay pay = follow(d);
		payAt(pay);
		// A paid answer finishes the pay screen, and the coffee holding rises by the one bought.
		assertTrue(pay.isFinishing());
		assertEquals(3, holding("U0001", "P0101", "totalCount")); // 2 + the one bought
		MyOrderActivity b = open(MyOrderActivity.class, null);
		TestServer.idleUntil(() -> list(page(b, R.id.vp_order, 0), R.id.Xlist) != null
				&& list(page(b, R.id.vp_order, 1), R.id.Xlist) != null && list(page(b, R.id.vp_order, 2), R.id.Xlist) != null);
		// Afterwards page 0 still has both orders, page 1 has the paid coffee order first, and
		// page 2 keeps only the film order.
		assertEquals(2, list(page(b, R.id.vp_order, 0), R.id.Xlist).getCount());
		assertEquals("美式咖啡券", ((OrderEntity) list(page(b, R.id.vp_order, 1), R.id.Xlist).getItem(0)).getProdName());
		assertEquals(1, list(page(b, R.id.vp_order, 2), R.id.Xlist).getCount());
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
		click(c.get(), R.id.tv_title_2);
		// A fresh controller picks the second title and is then recreated; the pager must come
		// back on item 1, so the chosen tab survives recreation.
		c.recreate(); // the screen turned on the second tab
		assertEquals(1, ((ViewPager) c.get().findViewById(R.id.vp_order)).getCurrentItem());
	}

	@Test
	public void merchantsWhereACoffeeVoucherIsValid() throws Exception {
		login();
		CardVolumeMallDetailActivity d = product("P0101");
		click(d, R.id.layout_xianyongshangjia);
		XianYongShangJiaActivity a = follow(d);
		TestServer.idleUntil(() -> list(a, R.id.lv_xianyongshangjia) != null);
		assertEquals(1, list(a, R.id.lv_xianyongshangjia).getCount()); // 豆香咖啡观音桥店
		assertTrue(((ViewGroup) a.findViewById(R.id.ll_xianyong_shangjia_district)).getChildCount() > 0);
		// Loading past the last page must not add rows, and picking the first place reloads page
		// 1, which still has the one merchant.
		a.onLoadMore(); // past the last page
		((ViewGroup) a.findViewById(R.id.ll_xianyong_shangjia_place)).getChildAt(0).performClick(); // its place: page 1 again
		TestServer.settle();
		assertEquals(1, list(a, R.id.lv_xianyongshangjia).getCount());
	}

	@Test
	public void myWelfareListsVouchersGivenAndNoneReceived() {
		login();
		TongXunLu_WoDeFuLi a = open(TongXunLu_WoDeFuLi.class, new Intent().putExtra("userId", "U0001"));
		// Page 0 is the received list and shows its empty panel at first; page 1 lists the gift
		// made earlier in the seed data.
		TestServer.idleUntil(() -> page(a, R.id.vp_fuli, 0).findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE
				&& list(page(a, R.id.vp_fuli, 1), R.id.Xlist) != null);
		assertEquals(1, list(page(a, R.id.vp_fuli, 1), R.id.Xlist).getCount()); // 停车券 to U0002
		ProductGive gift = new ProductGive(); // U0002 gives one back; pulling the received list down shows it
		gift.userId = "U0002";
		gift.prodCode = "P0201";
		gift.amount = 1;
		gift.receivePhone = "13800000001";
		// The gift is sent straight to the server's gift action as the other user would, with no
		// screen involved.
		send("userProductGiveAction", gift);
		((XListView.IXListViewListener) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_fuli)).getAdapter())
				.getItem(0)).onRefresh();
		// Page 0's fragment is itself the list listener, so onRefresh is called on it as a
		// pull-down would, and its list then gets an adapter with the one received gift.
		TestServer.idleUntil(() -> list(page(a, R.id.vp_fuli, 0), R.id.Xlist) != null);
		assertEquals(1, list(page(a, R.id.vp_fuli, 0), R.id.Xlist).getCount());
	}

	@Test
	public void myOnlineTicketOrders() throws Exception {
		login();
		MovieOrderForm form = new MovieOrderForm();
		form.membNum = "U0001";
		form.planCode = "PL001";
		form.transAmount = 1;
		form.transMoney = 45;
		form.seatIdColls = "H01-1-1";
		form.seatNameColls = "1排1座";
		// A one-seat order at 45 is created straight at the server's order action and stays
		// unpaid.
		send("OrderCreatesAction", form);
		OnlineTicketActivity a = open(OnlineTicketActivity.class, new Intent().putExtra("userId", "U0001"));
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE); // only paid ones
		PaidForTests.set(true); // the user pays on the cashier page
		// Fetching the pay link with the flag on marks the order paid, as the user paying on the
		// cashier page would.
		new URL(server.url() + "/webserver/pay/pay.htm?payType=1&orderId=" + record("orders", 0).get("orderNo").getAsString())
				.openStream().close();
		a.onRefresh(); // pulled down on the empty list
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.GONE);
		assertEquals(1, list(a, R.id.Xlist).getCount());
		// A newly opened screen also lists the paid order, and its row opens the ticket detail,
		// whose time field must show the film's language and format.
		OnlineTicketActivity b = open(OnlineTicketActivity.class, new Intent().putExtra("userId", "U0001"));
		TestServer.idleUntil(() -> list(b, R.id.Xlist) != null);
		assertEquals(1, list(b, R.id.Xlist).getCount());
		list(b, R.id.Xlist).getView(0, null, null).findViewById(R.id.onlineticketRL).performClick();
		Intent detail = started(b);
		assertEquals(OnlineTicketDetail.class.getName(), detail.getComponent().getClassName());
		OnlineTicketDetail d = open(OnlineTicketDetail.class, detail);
		TestServer.idleUntil(() -> ((TextView) d.findViewById(R.id.shijian)).getText().toString().contains("国语 2D"));
	}

	@Test
	public void myAcquiringRecordsOnlyWithTheAuthority() throws Exception {
		login("13800000002", "654321");
		filmVoucherTakenAtTheTill();
		TApplocation.loginStatus = false; // the program starts again: the stored login signs in, with the user's details
		MainActivity merchant = home();
		// The acquiring-records row only becomes visible once the merchant's details have come
		// back, hence the wait.
		TestServer.idleUntil(() -> merchant.findViewById(R.id.rl_my_card_issuing).getVisibility() == View.VISIBLE);
		click(merchant, R.id.rl_my_card_issuing);
		MyCardIssuingActivity a = follow(merchant);
		TestServer.idleUntil(() -> list(page(a, R.id.vp_my_card_issuing, 0), R.id.Xlist) != null);
		ListAdapter records = list(page(a, R.id.vp_my_card_issuing, 0), R.id.Xlist);
		assertEquals(1, records.getCount());
		// Building the row's view checks that the record's fields can be shown without throwing.
		records.getView(0, null, null);
	}

	@Test
	public void specialOffersOfTheFirstDistrict() {
		TeHuiActivity offers = open(TeHuiActivity.class, null);
		// No login here: the offers screen loads its goods and districts without one.
		TestServer.settle(); // the goods and the districts
		assertEquals(5, list(offers, R.id.xl_product_list).getCount());
		// Opens the district picker; item 1 is chosen on the wheel and confirmed, which limits the
		// list to that district's 2 products.
		click(offers, R.id.rl_quanbu_shangqu);
		((WheelView) offers.findViewById(R.id.wv_address_district)).setCurrentItem(1); // after the all-city entry
		click(offers, R.id.btn_myinfo_sure);
		TestServer.settle();
		assertEquals("渝中区", text(offers, R.id.tv_choose_shangqu));
		assertEquals(2, list(offers, R.id.xl_product_list).getCount()); // the film vouchers of 解放碑
	}

	@Test
	public void screensNothingStartsStillWork() {
		login();
		TeHuiActivity offers = open(TeHuiActivity.class, null);
		TestServer.idleUntil(() -> list(offers, R.id.xl_product_list) != null);
		// A row of the offers list starts the product detail, given a product code starting with
		// P0.
		list(offers, R.id.xl_product_list).getView(0, null, null).findViewById(R.id.rl_order).performClick();
		assertTrue(started(offers).getStringExtra("prodCode").startsWith("P0"));
		ProductDetailEntity product = new ProductDetailEntity();
		product.setProdCode("P0101");
		product.setProdName("美式咖啡券");
		product.setCurentPrice("1800");
		// The pay-now screen is given a product entity built by hand, with the price in cents as a
		// string (1800); one plus makes the quantity 2, and submitting creates that order on the
		// server.
		CardVolumeMallDetailActivity_PayNow buy = open(CardVolumeMallDetailActivity_PayNow.class,
				new Intent().putExtra("ProductDetailEntity", product));
		assertEquals("美式咖啡券", text(buy, R.id.tv_type_name));
		click(buy, R.id.rl_plus);
		click(buy, R.id.bt_submit);
		assertEquals(CardVolumeMallDetailActivity_OrderPay.class.getName(), started(buy).getComponent().getClassName());
		assertEquals("P0101", record("orders", 0).get("prodCode").getAsString());
		assertEquals("2", record("orders", 0).get("transAmount").getAsString());
		CardVolumeEntity card = new CardVolumeEntity();
		card.setProdCode("P0001");
		CreateQRcodeShop code = new CreateQRcodeShop(); // a live exchange code of P0001, as its detail makes
		code.traceCode = "02200672";
		code.membNum = "U0001";
		code.type = "1001";
		code.prodCode = "P0001";
		// The exchange code is registered through the server's Transparent action before the
		// detail opens, so the detail can show its counts and digit code.
		send("Transparent", code);
		MyCardVolumeDetail_Overdeu o = open(MyCardVolumeDetail_Overdeu.class, new Intent().putExtra("CardVolumeEntity", card));
		TestServer.idleUntil(() -> text(o, R.id.tv_shengyu).length() > 0);
		assertEquals("1", text(o, R.id.tv_yiyong)); // 3 bought, 1 used
		assertEquals("2", text(o, R.id.tv_shengyu));
		assertEquals("0", text(o, R.id.tv_zhengsong));
		// The digit code shown is the exchageCode of the first stored qrCodes record, after the
		// label.
		assertEquals("数字码：" + record("qrCodes", 0).get("exchageCode").getAsString(), text(o, R.id.tv_shuzima));
		// The merchant detail opened with no intent still fills its title.
		assertEquals("示例商户", text(open(MerchantDetailActivity.class, null), R.id.tv_title));
	}
}
