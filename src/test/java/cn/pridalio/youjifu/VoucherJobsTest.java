package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.service.StartUpService;

import com.google.gson.JsonObject;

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
	}

	private static ListAdapter adapterOf(Activity a, int id) {
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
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
}
