package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.next;
import static cn.pridalio.youjifu.TestServer.open;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Root-version jobs whose screens show lists through the adapters and entities written for them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/** Logs the seed user U0001 in through the login screen. */
	private static void login() {
		LoginActivity a = TestServer.login();
		while (next(a) != null) {
		}
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static ListAdapter adapterOf(Activity a, int id) {
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void aVouchersProductPageAndShopsOpenFromItsDetail() {
		login();
		CardVolumeEntity card = new CardVolumeEntity();
		card.setProdCode("P0001");
		MyCardVolumeDetail d = open(MyCardVolumeDetail.class, new Intent().putExtra("CardVolumeEntity", card));
		d.findViewById(R.id.rl_type).performClick();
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

	@Test
	public void uCoinHistoryShowsEachTransactionWithItsDate() {
		login();
		UPointStarActivity a = open(UPointStarActivity.class, null);
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_jixin_xinxi).getCount() > 0);
		ListView list = (ListView) a.findViewById(R.id.lv_jixin_xinxi);
		View row = adapterOf(a, R.id.lv_jixin_xinxi).getView(0, null, list);
		assertFalse(((TextView) row.findViewById(R.id.tv_shijian)).getText().toString().isEmpty());
	}
}
