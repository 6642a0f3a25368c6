package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.OrderEntity;
import cn.pridalio.youjifu.service.StartUpService;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The voucher, product, order and scan jobs of the root version, through its screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void login() {
		login("13800000001", "123456");
	}

	private static void login(String phone, String password) {
		final LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, password);
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
		while (shadowOf(a).getNextStartedActivity() != null) {
			// the gesture setting the login asks for is not part of these jobs
		}
	}

	private static ListAdapter adapterOf(Activity a, int id) {
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}


	/** Opens "my vouchers", the tab tab and the row-th voucher's detail (with its QR code shown). */
	private static <T extends Activity> T myVoucher(int tab, int row) {
		final MyCardVolume a = open(MyCardVolume.class, null);
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE); // no 活动券
		a.findViewById(tab).performClick();
		TestServer.idleUntil(() -> adapterOf(a, R.id.Xlist).getCount() > row);
		ListView list = (ListView) a.findViewById(R.id.Xlist);
		adapterOf(a, R.id.Xlist).getView(row, null, list).findViewById(R.id.rl_card).performClick();
		return follow(a);
	}


	/** The scanner, shown a camera frame holding a QR code of text. */
	private static CaptureActivity scan(String text) throws Exception {
		CaptureActivity c = open(CaptureActivity.class, null);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(c.getCameraManager());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = x < 300 && y < 300 && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return c;
	}


	/** Orders one unit of prodCode on its detail screen (the order stays unpaid). */
	private static void order(String prodCode) {
		final CardVolumeMallDetailActivity d = open(CardVolumeMallDetailActivity.class,
				new Intent().putExtra("prodCode", prodCode));
		TestServer.idleUntil(() -> text(d, R.id.tv_yishou).length() > 0);
		d.findViewById(R.id.tv_buy).performClick();
		TestServer.idleUntil(() -> shadowOf(d).getNextStartedActivity() != null);
	}

	private static ListAdapter tab(MyOrderActivity a, int page) {
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_order)).getAdapter()).getItem(page);
		ListView list = (ListView) f.getView().findViewById(R.id.Xlist);
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String decode(Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	private JsonObject holding(String userId, String prodCode) {
		for (JsonElement e : server.state.data.getAsJsonArray("userCards")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("userId").getAsString().equals(userId) && c.get("prodCode").getAsString().equals(prodCode)) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void buyAFilmVoucherFromTheHomeProducts() {
		login();
		MainActivity home = open(MainActivity.class, null);
		Robolectric.buildService(StartUpService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		TestServer.idleUntil(() -> MainActivity.pheList.size() > 0);
		home.findViewById(R.id.tv_dy_more).performClick();
		final ProductHomeItemActivity more = follow(home);
		TestServer.idleUntil(() -> adapterOf(more, R.id.Xlist).getCount() > 0);
		ListView list = (ListView) more.findViewById(R.id.Xlist);
		adapterOf(more, R.id.Xlist).getView(0, null, list).findViewById(R.id.rl_product).performClick();
		final CardVolumeMallDetailActivity detail = follow(more);
		TestServer.idleUntil(() -> text(detail, R.id.tv_yishou).length() > 0);
		assertEquals("35.00", text(detail, R.id.tv_now_price));
		assertEquals("已售：12  |  共：500", text(detail, R.id.tv_yishou));
		detail.findViewById(R.id.bt_increase).performClick();
		detail.findViewById(R.id.tv_buy).performClick();
		TestServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(CardVolumeMallDetailActivity_OrderPay.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("payUrl").contains("cashier.htm?orderId=" + pay.getStringExtra("orderId")));
		JsonObject order = server.state.data.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("2", order.get("transAmount").getAsString());
		assertEquals("7000", order.get("transMoney").getAsString());
		assertEquals("00", order.get("payFlag").getAsString()); // the cashier answers unpaid
	}

	@Test
	public void myCoffeeVoucherShowsItsCountsAndExchangeQrCode() throws Exception {
		login();
		final MyCardVolumeDetail d = myVoucher(R.id.ll2, 0); // 咖啡券: P0101, 2 of 2 left
		TestServer.idleUntil(() -> text(d, R.id.tv_code_num).length() > 0);
		assertEquals("0", text(d, R.id.tv_yiyong));
		assertEquals("2", text(d, R.id.tv_shengyu));
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
		assertEquals(text(d, R.id.tv_code_num), decode(qr));
		d.findViewById(R.id.rl_type).performClick();
		assertEquals("P0101", shadowOf(d).getNextStartedActivity().getStringExtra("prodCode"));
	}

	@Test
	public void giveAParkingVoucherToAFriendsPhone() {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll3, 0); // 停车券 P0201: 4 left, 1 given
		d.findViewById(R.id.bt_turn_to_present).performClick();
		final MyCardVolume_turnToPresent g = follow(d);
		TestServer.idleUntil(() -> "每分钟自动更新".equals(text(g, R.id.auto)));
		type(g, R.id.tv_present_num, "9"); // over what is left
		assertEquals("可以用数量:4", ShadowToast.getTextOfLatestToast());
		assertEquals("4", text(g, R.id.tv_present_num));
		type(g, R.id.tv_present_num, "2");
		type(g, R.id.phone_edit, "1380000000");
		g.findViewById(R.id.bt_turn_to_present).performClick();
		assertEquals(g.getString(R.string.plz_input_11_number), ShadowToast.getTextOfLatestToast());
		type(g, R.id.phone_edit, "13800000001");
		g.findViewById(R.id.bt_turn_to_present).performClick();
		assertEquals(g.getString(R.string.not_agree_send_to_youself), ShadowToast.getTextOfLatestToast());
		type(g, R.id.phone_edit, "13800000002");
		g.findViewById(R.id.bt_turn_to_present).performClick();
		TestServer.idleUntil(() -> g.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", text(g, R.id.tv_shengyu));
		assertEquals("3", text(g, R.id.tv_zhengsong));
		assertEquals(3, holding("U0002", "P0201").get("totalCount").getAsInt());
	}

	@Test
	public void claimRightsWithATwelveCharacterCode() {
		login();
		MyCardVolume cards = open(MyCardVolume.class, null);
		cards.findViewById(R.id.rl_title_right).performClick(); // 领取权益
		final GetInterestActivity a = follow(cards);
		TestServer.idleUntil(() -> a.findViewById(R.id.no_shuju).getVisibility() == View.VISIBLE); // none claimed yet
		type(a, R.id.et_CDKEY, "YJF2016ABCD");
		a.findViewById(R.id.bt_lingqu).performClick();
		assertEquals("请输入12位兑换码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_CDKEY, "YJF2016ABCD1");
		a.findViewById(R.id.bt_lingqu).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		ScanPresentSuccessActivity done = follow(a);
		assertEquals("新春礼包", text(done, R.id.commodity));
		assertEquals(4, holding("U0001", "P0101").get("totalCount").getAsInt()); // 2 + 2 coffee
		a.findViewById(R.id.bt_lingqu).performClick(); // the same code again
		TestServer.idleUntil(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
		GetInterestActivity again = open(GetInterestActivity.class, null);
		TestServer.idleUntil(() -> ((ListView) again.findViewById(R.id.lv_details)).getAdapter() != null);
		assertEquals(2, adapterOf(again, R.id.lv_details).getCount());
	}

	@Test
	public void scanARightsPackageCode() throws Exception {
		login();
		final CaptureActivity c = scan("YJF2016ABCD2");
		TestServer.idleUntil(c::isFinishing);
		ScanPresentSuccessActivity done = follow(c);
		assertEquals("新春礼包", text(done, R.id.commodity));
		assertEquals("查看详情", text(done, R.id.tb_buy));
		assertEquals(4, holding("U0001", "P0101").get("totalCount").getAsInt());
	}

	@Test
	public void scanAnUnknownCodeShowsTheFailure() throws Exception {
		login();
		assertEquals("提示:无法识别的二维码\n 扫描结果：HELLO", scanRefused("HELLO"));
	}

	/** The text of the failure dialog after scanning code. */
	private static String scanRefused(String code) throws Exception {
		scan(code);
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.context)).getText().toString();
	}

	@Test
	public void scanAFriendsGiftQrCodeToReceiveTheVoucher() throws Exception {
		login();
		MyCardVolumeDetail d = myVoucher(R.id.ll3, 0); // 停车券 P0201
		d.findViewById(R.id.bt_turn_to_present).performClick();
		final MyCardVolume_turnToPresent g = follow(d);
		TestServer.idleUntil(() -> "每分钟自动更新".equals(text(g, R.id.auto)));
		String code = decode(((BitmapDrawable) ((ImageView) g.findViewById(R.id.tv_name)).getDrawable()).getBitmap());
		login("13800000002", "654321");
		final CaptureActivity c = scan(code);
		TestServer.idleUntil(c::isFinishing);
		final ScanPresentSuccessActivity done = follow(c);
		assertEquals("停车1小时券", text(done, R.id.commodity));
		assertEquals("1张", text(done, R.id.commodity_count));
		assertEquals("2016.01.01至2099.12.31", text(done, R.id.commodity_time));
		assertEquals(2, holding("U0002", "P0201").get("totalCount").getAsInt());
		done.findViewById(R.id.tb_buy).performClick();
		TestServer.idleUntil(done::isFinishing);
		MyCardVolume_turnToPresent mine = follow(done);
		assertEquals("2", text(mine, R.id.tv_shengyu));
		assertEquals("提示:二维码已失效，请刷新后重试\n 扫描结果：" + code, scanRefused(code)); // a used code
	}

	@Test
	public void merchantScansACustomersVoucherToAcquireIt() throws Exception {
		login();
		final MyCardVolumeDetail d = myVoucher(R.id.ll1, 0); // 电影券 P0001: 2 left
		TestServer.idleUntil(() -> text(d, R.id.tv_code_num).length() > 0);
		login("13800000002", "654321"); // the merchant of 优积福影城解放碑店
		final CaptureActivity c = scan(text(d, R.id.tv_code_num));
		TestServer.idleUntil(c::isFinishing);
		final ConfirmReceiveTheSingleActivity confirm = follow(c);
		assertEquals("优积福影城解放碑店", text(confirm, R.id.shou_dan_men_dian));
		assertEquals("2D电影通兑券", text(confirm, R.id.shang_pin_ming_cheng));
		confirm.findViewById(R.id.li_ji_shou_dian).performClick();
		TestServer.idleUntil(confirm::isFinishing);
		assertEquals("收单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, holding("U0001", "P0001").get("changeCount").getAsInt());
	}

	@Test
	public void scanAShopsBillCodeOpensTheDiscountBillPage() throws Exception {
		login();
		final CaptureActivity c = scan("YJFBILL-S0001");
		TestServer.idleUntil(c::isFinishing);
		Intent bill = shadowOf(c).getNextStartedActivity();
		assertEquals(YouHuiMaiDanActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(64, bill.getStringExtra("you_hui_mai_dan_mac").length());
	}

	@Test
	public void myOrdersByPaymentAndPayingAnUnpaidOne() {
		login();
		order("P0001");
		order("P0101");
		// payment itself answers unpaid here: the coffee order is marked paid in the server's state
		server.state.data.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("payFlag", "01");
		final MyOrderActivity a = open(MyOrderActivity.class, null);
		TestServer.idleUntil(() -> tab(a, 0) != null && tab(a, 1) != null && tab(a, 2) != null);
		assertEquals(2, tab(a, 0).getCount());
		assertEquals("美式咖啡券", ((OrderEntity) tab(a, 1).getItem(0)).getProdName());
		assertEquals(1, tab(a, 2).getCount());
		tab(a, 2).getView(0, null, null).findViewById(R.id.rl_order).performClick();
		final MyOrderDetailActivity_NeedPayment d = follow(a);
		TestServer.idleUntil(() -> text(d, R.id.tv_num).length() > 0);
		assertEquals("2D电影通兑券", text(d, R.id.tv_name));
		d.findViewById(R.id.bt_pay).performClick();
		TestServer.idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("payUrl").contains("cashier.htm"));
	}
}
