/*
 * Exercises messages, push, feedback, sharing, U-coin recharge and version updates through the
 * screens, each test against its own stub server. Screens are opened with TestServer.open and
 * followed by catching the intents they start. started and await read the application's
 * started-activity queue, and service reads its started-service queue. The push service is then
 * run by hand. Between steps the server state is read and edited as JSON, and PaidForTests
 * switches whether a payment goes through; stop turns it back off.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.login;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.dao.MySqliteHelper;
import cn.pridalio.youjifu.entity.MessCenterListEntity;
import cn.pridalio.youjifu.entity.StarHistoryEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.service.StartUpService;
import cn.pridalio.youjifu.wxapi.WXEntryActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.PaidForTests;
import server.StubServer;

/** Messages, push, feedback, sharing, U-coin and update jobs of the root version, through its screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private final StubServer server = TestServer.start();

	{
		// Starting empty is what lets the push test wait for a new id to arrive.
		UserInfoManager.clientid = ""; // a static: a start in another test may have left its client id
	}

	@After
	public void stop() {
		server.stop();
		// Payments go back to unpaid for the next test.
		PaidForTests.set(false);
	}

	/** The next started activity of that class or action (others skipped), null if none. */
	private static Intent started(String name) {
		// Each call takes intents off the queue for good, so activities of other kinds started in
		// between are lost to later calls. An intent matches on its action or, when it has a
		// component, on its class name.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private static Intent await(String name) {
		// The one-element array lets the lambda hand back the intent it found; the wait covers
		// screens that start the next one only after an answer.
		Intent[] hit = new Intent[1];
		TestServer.idleUntil(() -> (hit[0] = started(name)) != null);
		return hit[0];
	}

	private static <T extends Activity> T go(Activity from, int id, Class<T> type) {
		// Clicks the view, then opens the activity from the intent that click started.
		from.findViewById(id).performClick();
		return open(type, await(type.getName()));
	}

	private static MainActivity home() {
		login();
		return open(MainActivity.class, null);
	}

	private JsonArray data(String key) {
		return server.state.data.getAsJsonArray(key);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static ListAdapter adapterOf(Activity a, int id) {
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter(); // none until the first answer
		// The list wraps its adapter to add a header. Until it has one, an empty ArrayAdapter is
		// returned, so count checks read 0 instead of failing on null.
		return adapter == null ? new ArrayAdapter<Object>(a, 0) : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static int envelope(MainActivity home) {
		// The resource id the envelope icon was made from; xitongxiaoxi_you is the one expected
		// while mail is unread.
		return shadowOf(((ImageView) home.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId();
	}

	/** The next started service of that action (others skipped). */
	private static Intent service(String action) {
		Intent[] hit = new Intent[1];
		// Other services started in between are taken off the queue and dropped.
		TestServer.idleUntil(() -> (hit[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& action.equals(hit[0].getAction()));
		return hit[0];
	}

	/** Runs the push service on intent, as the system does for a started IntentService. */
	private static void runPush(Intent intent) {
		Robolectric.buildIntentService(PushDetailService.class, intent).create().handleIntent();
	}

	/** Fetches a pay link (the app's client would take it for a WeChat return: its query carries app_url) and
	 * hands the platform's redirect to the app's client, which loads the page again. */
	private static void pay(WebView web, String link) throws Exception {
		// Redirects are not followed, so the 302 and its Location can be checked. The Location,
		// resolved against the link, goes to the current WebViewClient, and the wait ends when
		// that client has been replaced.
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		WebViewClient before = shadowOf(web).getWebViewClient();
		before.shouldOverrideUrlLoading(web, new URL(new URL(link), c.getHeaderField("Location")).toString());
		TestServer.idleUntil(() -> shadowOf(web).getWebViewClient() != before); // goUrl: a new mac, the page again
	}

	@Test
	public void rechargeUCoinsOnThePayPageThenSeeTheRecord() throws Exception {
		WXEntryActivity a = go(home(), R.id.iv_youjixing, WXEntryActivity.class);
		WebView web = (WebView) a.findViewById(R.id.wv_web_view);
		// Waits for the recharge page URL, which carries the member id U0001.
		TestServer.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page.startsWith(server.url() + "/pay_platform/jsp/recharge.jsp?mem_id=U0001"));
		// The \A delimiter makes the scanner return the whole page as one token.
		String html = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("优币充值"));
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find()); // 充值10元
		// Pays twice: unpaid leaves 128.50, and paid adds the 10 to make 138.50.
		for (boolean paid : new boolean[] { false, true }) {
			PaidForTests.set(paid);
			pay(web, new URL(new URL(page), link.group(1)).toString());
			assertEquals(paid ? "138.50" : "128.50", data("users").get(0).getAsJsonObject().get("uCoins").getAsString());
		}
		UPointStarActivity_jilu jilu = go(a, R.id.rl_title_right, UPointStarActivity_jilu.class);
		// Three records: the seed user's two plus the recharge, shown first with 10.00.
		TestServer.idleUntil(() -> adapterOf(jilu, R.id.lv_jixin_xinxi).getCount() == 3);
		assertEquals("10.00", ((StarHistoryEntity) adapterOf(jilu, R.id.lv_jixin_xinxi).getItem(0)).getTransAmount());
	}

	@Test
	public void readAndDeleteMessagesThenTheEnvelopeShowsWhatIsLeftUnread() {
		MainActivity home = home();
		// The home starts the centre for a result, and the intent is kept so the reply can be sent
		// back to the home.
		home.findViewById(R.id.iv_message).performClick();
		Intent toCentre = await(MessageCenter.class.getName());
		MessageCenter a = open(MessageCenter.class, toCentre);
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_list).getCount() == 3); // M0003 (read), M0002, M0001
		((ListView) a.findViewById(R.id.lv_list)).performItemClick(null, 3, 0); // M0001 (to every device), below the header
		// Marking as read goes through the push service's READED action, which is run here.
		runPush(service(PushDetailService.READED));
		TestServer.idleUntil(() -> ((MessCenterListEntity) adapterOf(a, R.id.lv_list).getItem(2)).isRead());
		assertTrue(data("messages").get(0).getAsJsonObject().getAsJsonArray("readBy").contains(new JsonPrimitive("device:")));
		delete(a, 0); // M0003
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_list).getCount() == 2);
		a.onBackPressed(); // M0002 is still unread
		// Robolectric does not route results back, so the centre's result intent is delivered to
		// the home by hand.
		shadowOf(home).receiveResult(toCentre, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals(R.drawable.xitongxiaoxi_you, envelope(home));
		MessageCenter again = open(MessageCenter.class, null);
		TestServer.idleUntil(() -> adapterOf(again, R.id.lv_list).getCount() == 2);
		assertTrue(((MessCenterListEntity) adapterOf(again, R.id.lv_list).getItem(1)).isRead()); // M0001 stays read
	}

	/** The swipe menu's delete button of row index. */
	private static void delete(MessageCenter a, int index) {
		ListView list = (ListView) a.findViewById(R.id.lv_list);
		// The adapter's row view at index; its second child holds the swipe menu, and that menu's
		// first child is the delete button.
		ViewGroup row = (ViewGroup) adapterOf(a, R.id.lv_list).getView(index, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void anEmptyMessageListShowsNoDataUntilAPullToRefreshFindsAMessageAndAReconnectLoadsItOnce() {
		// Removes from the highest index down, so each removal leaves the lower indexes in place;
		// only M0002 is kept aside.
		data("messages").remove(2);
		JsonElement later = data("messages").remove(1); // M0002
		data("messages").remove(0);
		login();
		MessageCenter a = open(MessageCenter.class, null);
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		data("messages").add(later); // sent since the list opened
		// A pull-to-refresh finds the message and hides the no-data view.
		a.onRefresh();
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_list).getCount() == 1);
		assertEquals(View.GONE, a.findViewById(R.id.rl_nodata).getVisibility());
		a.Change(true); // the first report only arms the reload
		a.Change(true); // the network is back
		// After the reconnect's reload the list still has one row, not a duplicate.
		TestServer.settle();
		assertEquals(1, adapterOf(a, R.id.lv_list).getCount());
	}

	@Test
	public void deletingTheLastMessageLeavesNoDataAndAllRead() {
		// Removing index 1 and then index 0 leaves only the third seed message.
		data("messages").remove(1);
		data("messages").remove(0);
		login();
		MessageCenter a = open(MessageCenter.class, null);
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_list).getCount() == 1);
		delete(a, 0);
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, adapterOf(a, R.id.lv_list).getCount());
		a.onBackPressed();
		// With nothing left, the result tells the home that everything is read.
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("READ_OK", false));
	}

	@Test
	public void pushGivesTheClientIdBindsTheDeviceCountsUnreadAndTakesInAMessage() {
		StartUpActivity splash = open(StartUpActivity.class, null);
		// Skipping the splash starts the home and StartUpService; the service intent with action
		// "1" is run to deliver the client id.
		splash.findViewById(R.id.tv_jump).performClick();
		MainActivity home = open(MainActivity.class, await(MainActivity.class.getName()));
		Robolectric.buildIntentService(StartUpService.class, service("1")).create().handleIntent(); // Getui gives the id
		TestServer.idleUntil(() -> !UserInfoManager.clientid.isEmpty());
		String id = UserInfoManager.clientid;
		// The id is also stored in the clientid preferences.
		assertEquals(id, home.getSharedPreferences("clientid", Context.MODE_PRIVATE).getString("clientid", ""));
		login(); // UpdataMainActivityUI: home binds the device through the push service
		runPush(service("BindUserDeviceIdService"));
		TestServer.idleUntil(() -> home.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE); // 2 unread
		assertEquals(id, data("users").get(0).getAsJsonObject().get("deviceId").getAsString());
		TestServer.settle();
		data("messages").add(JsonParser.parseString("{\"msgId\":\"M0004\",\"msgTitle\":\"洗车五折\",\"msgContent\":\"本周洗车五折\","
				+ "\"createTime\":\"20160120090000\",\"pushType\":\"1\",\"userPhone\":\"\"}")); // the server sends it
		// The push payload gives the date with dashes, while the server copy uses the compact
		// form. The broadcast leads to a PushDetailService start with the XIN_XI action, which is
		// then run.
		home.sendBroadcast(new Intent(PushManager.ACTION).setPackage(home.getPackageName()).putExtra(PushManager.PAYLOAD,
				"{\"id\":\"M0004\",\"pushType\":\"1\",\"msgTitle\":\"洗车五折\",\"msgContent\":\"本周洗车五折\","
						+ "\"createTime\":\"2016-01-20 09:00:00\"}"));
		runPush(service(PushDetailService.XIN_XI));
		TestServer.idleUntil(() -> envelope(home) == R.drawable.xitongxiaoxi_you); // new_message
		// Notification id 1 counts one new message and opens the message centre.
		Notification n = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("1条", n.tickerText);
		assertEquals(MessageCenter.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The message is also saved in the local table as unread (isRead 0).
		Cursor c = MySqliteHelper.getInstance(home).getReadableDatabase().rawQuery(
				"SELECT msgTitle, isRead FROM message_center_table WHERE id = ?", new String[] { "M0004" });
		assertTrue(c.moveToFirst());
		assertEquals("洗车五折", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();
		// The server records the message as accepted by this client id.
		TestServer.idleUntil(() -> data("messages").get(3).getAsJsonObject().has("acceptedBy"));
		assertEquals(id, data("messages").get(3).getAsJsonObject().getAsJsonArray("acceptedBy").get(0).getAsString());
		MessageCenter centre = go(home, R.id.iv_message, MessageCenter.class);
		// All four messages now, with the pushed one first.
		TestServer.idleUntil(() -> adapterOf(centre, R.id.lv_list).getCount() == 4);
		assertEquals("洗车五折", ((MessCenterListEntity) adapterOf(centre, R.id.lv_list).getItem(0)).getMsgTitle());
	}

	@Test
	public void feedbackFromTheDrawerUpToTwoHundredCharacters() {
		// 200 copies of one character sit exactly at the limit, so the feedback is sent and stored
		// whole.
		FeedbackAciivity a = go(home(), R.id.rl_yijianfankui, FeedbackAciivity.class);
		((EditText) a.findViewById(R.id.content_edit)).setText(String.join("", Collections.nCopies(200, "停")));
		a.findViewById(R.id.rl_title_right).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals(a.getString(R.string.success), toast());
		assertEquals(200, data("feedbacks").get(0).getAsJsonObject().get("backContent").getAsString().length());
	}

	@Test
	public void feedbackOverTwoHundredCharactersIsRefused() {
		login();
		FeedbackAciivity a = open(FeedbackAciivity.class, null);
		EditText content = (EditText) a.findViewById(R.id.content_edit);
		content.setText(String.join("", Collections.nCopies(201, "停")));
		// A key event on the field brings up the length warning.
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)); // typing on
		assertEquals("字数达到上限(最多250字)", toast());
		a.findViewById(R.id.rl_title_right).performClick();
		// Sending is refused with please_input: the screen stays open and the server gets nothing.
		assertEquals(a.getString(R.string.please_input), toast());
		assertFalse(a.isFinishing());
		assertEquals(0, data("feedbacks").size());
	}

	@Test
	public void shareTheAppThroughThePopup() {
		MainActivity home = open(MainActivity.class, null); // no login needed
		home.findViewById(R.id.rl_fenxianghaoyou).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup holds a code image 700 pixels wide.
		assertEquals(700, ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.iv_app_code)).getDrawable()).getBitmap().getWidth());
		for (int id : new int[] { R.id.btn_wechat, R.id.btn_firend_share }) {
			// Reset before each click, so the toast read is this click's.
			ShadowToast.reset();
			popup.findViewById(id).performClick();
			assertEquals("您还未安装微信客户端", toast());
		}
		ShadowToast.reset();
		popup.findViewById(R.id.btn_qq).performClick(); // QQ missing: the share is not done
		popup.findViewById(R.id.btn_weibo).performClick(); // Weibo sign-in fails: no "微博分享成功"
		TestServer.idleUntil(() -> true);
		assertEquals(0, ShadowToast.shownToastCount());
		popup.findViewById(R.id.btn_msg).performClick();
		// The SMS button starts an ACTION_VIEW for the messaging app, with the download link at
		// the end of the body.
		Intent sms = await(Intent.ACTION_VIEW);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith("http://www.download.example/down.html"));
	}

	private static Dialog versionDialog() {
		// Waits until the latest dialog is the version dialog, recognised by its update button.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateIsOfferedAtStartDownloadedAndInstalled() throws Exception {
		MainActivity home = home(); // checks on start
		Dialog d = versionDialog();
		assertEquals("修复已知问题，优化停车缴费体验", ((TextView) d.findViewById(R.id.tv_hint_update_info)).getText().toString());
		// Accepting starts a background download. The installer intent comes when it ends, and its
		// file must match the server's apk byte for byte.
		d.findViewById(R.id.btn_update).performClick();
		assertEquals("正在后台下载客户端", toast());
		Intent install = await(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(server.state.file("youjifu.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(TApplocation.newVersionApp);
	}

	@Test
	public void aFailedDownloadOpensNoInstaller() {
		// Points the version at a file the server lacks, so the download fails.
		data("versions").get(0).getAsJsonObject().addProperty("file", "gone.apk");
		login();
		MoreActivity a = open(MoreActivity.class, null);
		a.findViewById(R.id.rl_tuisong).performClick();
		versionDialog().findViewById(R.id.btn_update).performClick();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0's remote view is inflated to read its progress text; once that reads
		// done, no ACTION_VIEW may have been started.
		TestServer.idleUntil(() -> "下载完成 ".equals(((TextView) shadowOf(nm).getNotification(0).contentView
				.apply(a, null).findViewById(R.id.update_notification_progresstext)).getText().toString()));
		assertEquals(null, started(Intent.ACTION_VIEW));
	}

	@Test
	public void upToDateSaysSo() {
		// With no version on the server, the check toasts that the app is up to date.
		data("versions").remove(0);
		login();
		MoreActivity a = open(MoreActivity.class, null);
		a.findViewById(R.id.rl_tuisong).performClick();
		TestServer.idleUntil(() -> a.getString(R.string.is_new_versions).equals(toast()));
	}

	@Test
	public void cancellingAForcedUpdateEndsTheApp() {
		// Marks the version as forced; the home checks on opening even without a login, and
		// cancelling kills the process.
		data("versions").get(0).getAsJsonObject().addProperty("isforce", "Y");
		open(MainActivity.class, null);
		versionDialog().findViewById(R.id.btn_canlce).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void uCoinBalanceAndHistoryWhenStarted() {
		login();
		UPointStarActivity a = open(UPointStarActivity.class, null); // declared; nothing starts it
		// the list gets its adapter only when the account reply has come
		TestServer.idleUntil(() -> ((ListView) a.findViewById(R.id.lv_jixin_xinxi)).getAdapter() != null
				&& adapterOf(a, R.id.lv_jixin_xinxi).getCount() == 2);
		assertEquals("兑换比例:1元/1" + a.getString(R.string.you_bi), text(a, R.id.tv_bili));
		// Runs the main looper's clock five seconds so the rolling number reaches the balance;
		// 128.50 shows as 128.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the number rolls up
		assertEquals("128", text(a, R.id.rtv_Unum));
		go(a, R.id.bt_chongzhi, UPointWebViewActivity.class);
	}

	@Test
	public void moreRowsDoWhatTheirLabelsSay() {
		// Each row is checked by the text of its first child, then by the screen or action its
		// click leads to.
		MoreActivity a = go(home(), R.id.rl_more, MoreActivity.class);
		assertEquals("关于我们", label(a, R.id.rl_guanyu));
		go(a, R.id.rl_guanyu, AboutUsActivity.class);
		assertEquals("车辆服务", label(a, R.id.rl_version_update));
		go(a, R.id.rl_version_update, CarServiceActivity.class);
		assertEquals("联系客服", label(a, R.id.rl_share));
		// The call dialog's negative button places the call to the service number.
		a.findViewById(R.id.rl_share).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("tel:4008001234", await(Intent.ACTION_CALL).getDataString());
		assertEquals("版本更新", label(a, R.id.rl_tuisong)); // see the update tests
	}

	private static String label(Activity a, int row) {
		// A row's label is the text of its first child.
		return ((TextView) ((ViewGroup) a.findViewById(row)).getChildAt(0)).getText().toString();
	}
}
