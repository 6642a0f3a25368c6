package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.service.StartUpService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		final LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_pwd, "123456");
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
}
