/*
 * Checks that list and detail screens load and show their rows, by searching the shown view tree
 * for expected text. Each test logs in through the login screen, opens a screen directly with an
 * intent, and idles the main looper until the stub server's answer has been drawn. Two tests build
 * screens through Robolectric controllers, let every request settle, and then recreate the screen
 * to check that its lists come back on the remade one.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.next;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.service.StartUpService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** Root-version jobs whose screens show lists through the adapters and entities written for them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A field initialiser, so each test instance gets a fresh server with seed state.
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/** Logs the seed user U0001 in through the login screen. */
	private static void login() {
		LoginActivity a = TestServer.login();
		// next() returns null once the login screen's started list is empty, so the loop discards
		// every screen the login asked for.
		while (next(a) != null) {
		}
	}

	private static boolean shows(View v, String text) {
		// Only shown text views count: isShown also requires every ancestor to be visible, so text
		// on a hidden page doesn't match. contentEquals compares the characters of any
		// CharSequence, styled text included.
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		// The search is depth-first and stops at the first match; the loop runs only when v is a
		// ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static ListAdapter adapterOf(Activity a, int id) {
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		// Lists with header or footer views wrap their adapter; unwrapping gives the rows alone,
		// or null before any adapter is set.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void aVouchersProductPageAndShopsOpenFromItsDetail() {
		login();
		CardVolumeEntity card = new CardVolumeEntity();
		// Only the product code is set on the voucher passed to the detail screen.
		card.setProdCode("P0001");
		MyCardVolumeDetail d = open(MyCardVolumeDetail.class, new Intent().putExtra("CardVolumeEntity", card));
		d.findViewById(R.id.rl_type).performClick();
		// The intents the detail screen starts are taken and opened by hand.
		final Activity product = open(CardVolumeMallDetailActivity.class, next(d));
		TestServer.idleUntil(() -> shows(product.getWindow().getDecorView(), "2D电影通兑券"));
		d.findViewById(R.id.rl_xysj).performClick();
		final Activity shops = open(XianYongShangJiaActivity.class, next(d));
		TestServer.idleUntil(() -> adapterOf(shops, R.id.lv_xianyongshangjia) != null);
		assertTrue(shows(shops.getWindow().getDecorView(), "优积福影城解放碑店"));
		assertTrue(shows(shops.getWindow().getDecorView(), "023-63100001"));
	}

	@Test
	public void welfareGivenListsTheGiftAndItsReceiver() {
		login();
		final Activity a = open(TongXunLu_WoDeFuLi.class, new Intent().putExtra("userId", "U0001"));
		TestServer.idleUntil(() -> shows(a.getWindow().getDecorView(), "停车1小时券"));
		assertTrue(shows(a.getWindow().getDecorView(), "阿华"));
	}

	/** Whether each page of the pager shows a list with rows. */
	private static boolean listed(Activity a, int pager) {
		ViewGroup pages = (ViewGroup) a.findViewById(pager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			ListAdapter list = rows(pages.getChildAt(i).findViewById(R.id.Xlist));
			// A page without an adapter, or with no rows, fails the check.
			if (list == null || list.getCount() == 0) {
				return false;
			}
		}
		// A pager with no pages at all also fails.
		return pages.getChildCount() > 0;
	}

	@Test
	public void welfareListsStillShowOnceTheScreenIsMadeAgain() {
		JsonArray gifts = server.state.data.getAsJsonArray("gifts");
		// Returning the voucher gives U0001 a received gift as well as a given one, so every page
		// has a row.
		JsonObject back = gifts.get(0).getAsJsonObject().deepCopy(); // U0002 gives the voucher back
		back.addProperty("from", "U0002");
		back.addProperty("to", "U0001");
		gifts.add(back);
		login();
		ActivityController<TongXunLu_WoDeFuLi> c = Robolectric.buildActivity(TongXunLu_WoDeFuLi.class,
				new Intent().putExtra("userId", "U0001")).setup();
		// Every request of the first screen is answered before the recreate, so the remade screen
		// must show its lists again by itself.
		TestServer.settle();
		c.recreate(); // turned, or brought back after the system ended the program
		TestServer.idleUntil(() -> listed(c.get(), R.id.vp_fuli));
		assertTrue(shows(c.get().getWindow().getDecorView(), "停车1小时券"));
	}

	@Test
	public void acquiringAndDiscountRecordsStillShowOnceTheScreenIsMadeAgain() {
		server.state.data.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("favAuthority", "Y"); // U0002 takes both
		// Creates a till record for U0002, who then logs in.
		TestServer.filmVoucherTakenAtTheTill();
		TestServer.login(open(LoginActivity.class, null), "13800000002", "654321");
		TApplocation.loginStatus = false; // the program starts again: the stored login signs in, with the user's details
		// startCommand calls the service's onStartCommand; settle() then waits until no request is
		// still in flight.
		Robolectric.buildService(StartUpService.class, new Intent()).create().startCommand(0, 1);
		TestServer.settle();
		ActivityController<MyCardIssuingActivity> c = Robolectric.buildActivity(MyCardIssuingActivity.class).setup();
		TestServer.settle();
		c.recreate(); // turned, or brought back after the system ended the program
		TestServer.idleUntil(() -> listed(c.get(), R.id.vp_my_card_issuing));
		// Text from both records must be on the remade screen.
		assertTrue(shows(c.get().getWindow().getDecorView(), "付款人:小明"));
		assertTrue(shows(c.get().getWindow().getDecorView(), "优积福影城解放碑店"));
	}

	@Test
	public void uCoinHistoryShowsEachTransactionWithItsDate() {
		login();
		UPointStarActivity a = open(UPointStarActivity.class, null);
		// Waits for the transaction rows, then builds row 0's view through the adapter itself,
		// which needs no laid-out list.
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_jixin_xinxi).getCount() > 0);
		ListView list = (ListView) a.findViewById(R.id.lv_jixin_xinxi);
		View row = adapterOf(a, R.id.lv_jixin_xinxi).getView(0, null, list);
		// The first row's date cell must not be empty.
		assertFalse(((TextView) row.findViewById(R.id.tv_shijian)).getText().toString().isEmpty());
	}
}
