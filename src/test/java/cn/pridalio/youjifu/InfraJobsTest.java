/*
 * Checks single screens and start-up jobs against a stub server made for each test: binding a car,
 * the U-coin record list, the automatic login at start, the gesture lock after time in the
 * background, the lost-network dialog and two content pages. Most tests log in first through
 * TestServer.login, build one activity, and then wait through TestServer.idleUntil for the
 * server's answer to show.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.login;
import static cn.pridalio.youjifu.TestServer.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.service.StartUpService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs of the infra screens and the stored login, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
	/**
	 * A new stub server for each test instance, stopped after each test.
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void addCarChecksThePlateThenBindsIt() {
		login();
		final AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_plate_number)).setText("12345");
		a.findViewById(R.id.bt_car).performClick();
		// A plate with no region prefix is refused with a toast. The next one, with a region and a
		// lowercase letter, is accepted, and the screen finishes with RESULT_OK.
		assertEquals(a.getString(R.string.carnumbernotright), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_plate_number)).setText("渝c33333");
		a.findViewById(R.id.bt_car).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void uPointRecordsListTheUsersHistory() {
		login();
		final UPointStarActivity_jilu a = Robolectric.buildActivity(UPointStarActivity_jilu.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_jixin_xinxi);
		// Waits until the list shows the seed user's two records.
		TestServer.idleUntil(() -> records(list) == 2);
	}

	private static int records(ListView list) {
		return rows(list).getCount();
	}

	@Test
	public void theStoredUserIsLoggedInAgainAtStart() {
		login();
		assertTrue(UserInfoManager.getInstance().isLogin());
		// Clearing the flag stands for a new start. An empty intent to StartUpService must log in
		// again from what login stored, and the autoLogin preferences keep the phone as id.
		TApplocation.loginStatus = false;
		Robolectric.buildIntentService(StartUpService.class, new Intent()).create().handleIntent();
		TestServer.idleUntil(() -> TApplocation.loginStatus);
		assertEquals("13800000001", RuntimeEnvironment.getApplication()
				.getSharedPreferences("autoLogin", 0).getString("id", ""));
	}

	@Test
	public void backFromMoreThanFiveMinutesInTheBackgroundAsksForTheGesture() {
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("gesturepassword", 0);
		// With the gesture switch on, stopping the screen records when the app went to the
		// background.
		prefs.edit().putBoolean("switchgesture", true).commit();
		org.robolectric.android.controller.ActivityController<WebViewActivity> c =
				Robolectric.buildActivity(WebViewActivity.class).setup();
		c.pause().stop();
		assertTrue(prefs.getLong("dateForBackground", 0) > 0);
		// Moves that time 6 × 60 × 1000 = 360000 ms, six minutes, into the past, beyond the
		// five-minute limit, so the resume starts the gesture screen.
		prefs.edit().putLong("dateForBackground", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		c.restart().start().resume();
		assertEquals(GesturePassWordSettingActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLostNetworkIsReportedOnADeviceWithoutAMobileRadio() {
		AddUserCarActivity_JiLu a = Robolectric.buildActivity(AddUserCarActivity_JiLu.class,
				new Intent().putExtra("CarNo", "渝A12345")).setup().get();
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No info for the mobile type and a disconnected Wi-Fi. The broadcast is received only
		// when the main looper runs, so the looper is idled before the dialog is read.
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only tablet
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.no_connection),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void columnPageAndAgreementShowTheirContent() {
		// Type 3 with a Url makes the column page load that URL; the agreement screen takes its
		// title from resources.
		Intent column = new Intent(RuntimeEnvironment.getApplication(), LanMuXiangQingActivity.class)
				.putExtra("Url", server.url() + "/h5/column.html").putExtra("Type", 3);
		LanMuXiangQingActivity page = Robolectric.buildActivity(LanMuXiangQingActivity.class, column).setup().get();
		assertEquals(server.url() + "/h5/column.html",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
		assertEquals(agreement.getString(R.string.yonghu_shiyong_xieyi),
				((android.widget.TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
	}
}
