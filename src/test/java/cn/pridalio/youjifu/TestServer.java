package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.activity.LogInActivity;
import cn.pridalio.youjifu.activity.YinLianPayWebActivity;
import cn.pridalio.youjifu.entity.PayTheBillEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.PaidForTests;
import server.StubServer;

/** Test helper: the stub server on 127.0.0.1 and a free port, with the app pointed at it; and the screen steps
 * the job tests share. */
public final class TestServer {
	private TestServer() {
	}

	/** Starts a server with fresh seed state and sets HttpNet's server setting to it. */
	public static StubServer start() {
		try {
			StubServer server = StubServer.start(0);
			System.setProperty(HttpNet.SERVER_PROPERTY, server.url());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds (answers are delivered there); fails after 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer within 10 s");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until no request of the app is on its way any more (every answer delivered). */
	public static void settle() {
		BooleanSupplier quiet = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.isAlive()
				&& Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(HttpNet.class.getName())));
		for (int calm = 0; calm < 3; calm = quiet.getAsBoolean() ? calm + 1 : 0) { // an answer may send the next
			idleUntil(quiet);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The view under v that shows text, if any. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		View found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = find(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	/** Opens a screen of type with intent (created, started, resumed and shown). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen a started last, taken off its list (null if none). */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the screen that from started last, checked to be of type, with its intent. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Opens the other version's cashier of intent and pays there by UnionPay (payment answering paid only if paid), its
	 * page sent on to where the pay platform then leads; returns the cashier. */
	public static YinLianPayWebActivity payAtCashier(Intent intent, boolean paid) throws IOException {
		YinLianPayWebActivity cashier = open(YinLianPayWebActivity.class, intent);
		URL page = new URL(intent.getStringExtra("pay_html"));
		String html = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next();
		HttpURLConnection link = (HttpURLConnection) new URL(page,
				html.replaceAll("(?s).*?href=\"(pay.htm[^\"]*payType=2)\".*", "$1")).openConnection();
		link.setInstanceFollowRedirects(false);
		PaidForTests.set(paid);
		try {
			assertEquals(302, link.getResponseCode());
		} finally {
			PaidForTests.set(false);
		}
		WebView web = (WebView) cashier.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(page, link.getHeaderField("Location")).toString());
		return cashier;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own adapter, without the header/footer wrapper (null before it has one). */
	public static ListAdapter rows(View list) {
		ListAdapter adapter = ((ListView) list).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Logs the seed user U0001 in through the login screen a; returns once a has finished. */
	public static LoginActivity login(LoginActivity a) {
		return login(a, "13800000001", "123456");
	}

	/** Logs phone in through the login screen a; returns once a has finished. */
	public static LoginActivity login(LoginActivity a, String phone, String password) {
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, password);
		click(a, R.id.btn_register);
		idleUntil(a::isFinishing);
		return a;
	}

	/** Opens the login screen and logs U0001 in through it. */
	public static LoginActivity login() {
		return login(open(LoginActivity.class, null));
	}

	/** Logs phone in through the other version's login screen; returns it once it has finished or told why not. */
	public static LogInActivity loginV2(String phone, String password) {
		ShadowToast.reset();
		LogInActivity a = open(LogInActivity.class, null);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, password);
		click(a, R.id.btn_register);
		idleUntil(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
		return a;
	}

	/** Sends a request through the app's network layer and waits for the answer. */
	public static void send(String action, Object entity) {
		boolean[] answered = { false };
		new HttpNet(r -> answered[0] = true).setData(new ProtocolUtil(action, entity).getJsonString()).start();
		idleUntil(() -> answered[0]);
	}

	/** The merchant U0002 takes a film voucher of U0001's at the till of S0001. */
	public static void filmVoucherTakenAtTheTill() {
		PayTheBillEntity bill = new PayTheBillEntity();
		bill.membNum = "U0001";
		bill.transShopId = "S0001";
		bill.transTermId = "U0002";
		bill.traceCode = "02200483";
		bill.setValue("P0001", "1", "0");
		send("Transparent", bill);
	}

	/** Waits for the toast text. */
	public static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
