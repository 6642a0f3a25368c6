/*
 * Drives the app's activity screens end to end against a stub server that is started fresh for
 * each test and stopped after it. Each test logs in or opens screens through TestServer helpers.
 * It then waits with TestServer.idleUntil until the asynchronous replies reach views, static lists
 * or the session singleton, and only then asserts. Some checks read static state such as
 * MyCardActivity.cardVolumes and FragmentHome.carEntities, so the screen that fills that state
 * must be opened before the wait that reads it.
 */
package cn.pridalio.youjifu.activity;

import static cn.pridalio.youjifu.TestServer.loginV2;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.fragment.FragmentCard;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs of the activity version (A10, A14, A21, A23, A33, login) through its screens and helpers. */
@RunWith(RobolectricTestRunner.class)
public class V2JobsTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginFillsTheSessionAndAWrongPasswordIsTold() {
		LogInActivity wrong = loginV2("13800000001", "999999");
		// A wrong password must leave the login screen open and the session empty, and the
		// server's message reaches the user as a toast.
		assertTrue(!wrong.isFinishing() && !SessionManager.getInstance().isLogin());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		LogInActivity right = loginV2("13800000001", "123456");
		// Only the matching password finishes the screen, and the session then holds the user that
		// the server returned.
		assertTrue(right.isFinishing());
		assertTrue(SessionManager.getInstance().isLogin());
		assertEquals("13800000001", SessionManager.getInstance().getUser().getTelphone());
		assertEquals("U0001", SessionManager.getInstance().getUser().getUserId());
	}

	@Test
	public void registerSendsTheCodeAndOpensTheCodeScreen() {
		RegisterActivity screen = open(RegisterActivity.class, null);
		type(screen, R.id.register_name, "13900000009");
		type(screen, R.id.register_password, "abc12345");
		screen.findViewById(R.id.zhu_ce_button).performClick();
		// Registering first asks the server to send a code, so the next screen starts only after
		// that reply. Peeking leaves the intent queued for the get below.
		TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisterVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000009", next.getStringExtra("phone"));
	}

	@Test
	public void cardsWalletAndCardTabShowTheUsersData() {
		loginV2("13800000001", "123456");
		MainActivity main = open(MainActivity.class, null);
		MyCardActivity cards = open(MyCardActivity.class, null);
		// MyCardActivity fills a static list, which the detail test also reads; once the list is
		// non-empty, the reply has been applied.
		TestServer.idleUntil(() -> !MyCardActivity.cardVolumes.isEmpty());
		assertEquals(View.GONE, cards.findViewById(R.id.rl_nodata_a).getVisibility());

		MyWalletActivity wallet = open(MyWalletActivity.class, null);
		TestServer.idleUntil(() -> wallet.bag != null);
		// The balance must be shown with exactly two decimal places, whatever its value.
		assertTrue(((TextView) wallet.findViewById(R.id.ub_num)).getText().toString().matches("\\d+\\.\\d\\d"));

		ExpiredCardActivity expired = open(CardLishiActivity.class, null);
		// Either outcome passes here, the empty view shown or at least one row loaded, so the wait
		// only proves that the request finished.
		TestServer.idleUntil(() -> expired.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE
				|| !expired.cardList.isEmpty());

		main.findViewById(R.id.rb_kq).performClick();
		// The fragment switch is committed through the main looper, so the looper must be drained
		// before the fragment manager is queried.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_content));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentCard);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		TestServer.idleUntil(() -> TestServer.rows(tab.findViewById(R.id.list_view)).getCount() > 0);
		assertEquals("购买时间", ((TextView) tab.findViewById(R.id.tv_shijian)).getText().toString());
		assertEquals("停车1小时券", // newest bought first, as its label says
				((CardVolumeEntity) TestServer.rows(tab.findViewById(R.id.list_view)).getItem(0)).getMerchandiseName());
		server.state.data.add("userCards", new com.google.gson.JsonArray()); // the last vouchers used or given away
		((FragmentCard) main.getSupportFragmentManager().findFragmentById(R.id.main_content))
				.onRefresh((PullToRefreshLayout) tab.findViewById(R.id.refresh_view));
		// With the server's card list emptied, a pull-to-refresh gets nothing new and the list
		// adapter ends with no rows.
		TestServer.toast("没有新数据！");
		assertEquals(0, TestServer.rows(tab.findViewById(R.id.list_view)).getCount());
	}

	@Test
	public void cardDetailShowsTheRedeemCodeAndACarCanBeBound() {
		loginV2("13800000001", "123456");
		MainActivity main = open(MainActivity.class, null);
		MyCardActivity cards = open(MyCardActivity.class, null);
		TestServer.idleUntil(() -> !MyCardActivity.cardVolumes.isEmpty());
		// The detail screen is built directly, with the first loaded card under the extra key
		// CardVolumeEntity.
		Intent detail = new Intent().putExtra("CardVolumeEntity", MyCardActivity.cardVolumes.get(0));
		MyCardDetailsActivity card = Robolectric.buildActivity(MyCardDetailsActivity.class, detail).setup().get();
		TestServer.idleUntil(() -> card.qrCodeNumText.getText().length() > 0);

		// FragmentHome.carEntities is static, so its size is recorded first and the wait then
		// detects the newly bound car whatever was loaded before.
		int before = cn.pridalio.youjifu.fragment.FragmentHome.carEntities.size();
		MyCarActivity cars = open(MyCarActivity.class, null);
		// Binding is triggered through onBindRequested with a plate. Success shows as a longer
		// static car list and a toast.
		cars.onBindRequested("渝C24680");
		TestServer.idleUntil(() -> cn.pridalio.youjifu.fragment.FragmentHome.carEntities.size() > before);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
	}
}
