package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.UserInfoEntity;

import com.google.gson.JsonArray;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs of the root version, driven through its screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs the seed user U0001 in through the login screen. */
	private static void login() {
		final LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_pwd, "123456");
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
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
	public void loginStoresTheUserAndAsksForAGesture() throws Exception {
		final LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_pwd, "bad-pw");
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertFalse(a.isFinishing());
		type(a, R.id.et_pwd, "123456");
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
		UserInfoEntity user = (UserInfoEntity) TApplocation.db.findFirst(Selector.from(UserInfoEntity.class));
		assertEquals("U0001", user.getUserId());
		assertEquals("小明", user.getNickName());
		Intent gesture = next(a);
		assertEquals(GesturePassWordSettingActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals(0, gesture.getIntExtra("SAFESTATE", -1));
		assertTrue(TApplocation.loginStatus);
	}

	@Test
	public void feedbackOfSixToTwoHundredCharactersReachesTheServer() {
		login();
		FeedbackAciivity a = open(FeedbackAciivity.class, null);
		type(a, R.id.content_edit, "太短");
		a.findViewById(R.id.rl_title_right).performClick();
		assertEquals(a.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
		type(a, R.id.content_edit, "停车缴费页面打不开");
		a.findViewById(R.id.rl_title_right).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("停车缴费页面打不开", server.state.data.getAsJsonArray("feedbacks").get(0).getAsJsonObject()
				.get("backContent").getAsString());
	}

	@Test
	public void passwordChangeNeedsTheSameNewPasswordTwice() {
		login();
		SetUserPWDActivity a = open(SetUserPWDActivity.class, null);
		type(a, R.id.set_userpwd1_edit, "123456");
		type(a, R.id.set_userpwd2_edit, "abcdef1");
		type(a, R.id.set_userpwd3_edit, "abcdef2");
		a.findViewById(R.id.set_userpwd_bt).performClick();
		assertEquals(a.getString(R.string.two_password_not_same), ShadowToast.getTextOfLatestToast());
		type(a, R.id.set_userpwd3_edit, "abcdef1");
		a.findViewById(R.id.set_userpwd_bt).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("abcdef1", shadowOf(a).getResultIntent().getStringExtra("userPWD"));
		assertEquals("abcdef1", server.state.data.getAsJsonArray("users").get(0).getAsJsonObject()
				.get("loginPsw").getAsString());
	}

	@Test
	public void messageCentreListsTheUsersMessages() {
		login();
		MessageCenter a = open(MessageCenter.class, null);
		TestServer.idleUntil(() -> adapterOf(a, R.id.lv_list).getCount() > 0);
		assertEquals(3, adapterOf(a, R.id.lv_list).getCount()); // two for everyone, one for this phone
	}

	@Test
	public void myFilmVouchersAreListed() {
		login();
		MyCardVolume a = open(MyCardVolume.class, null);
		TestServer.idleUntil(() -> a.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE); // no 活动券
		a.findViewById(R.id.ll1).performClick(); // 电影券
		TestServer.idleUntil(() -> adapterOf(a, R.id.Xlist).getCount() > 0);
		assertEquals("P0001", ((CardVolumeEntity) adapterOf(a, R.id.Xlist).getItem(0)).getProdCode());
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

	@Test
	public void aVouchersProductPageAndShopsOpenFromItsDetail() {
		login();
		CardVolumeEntity card = new CardVolumeEntity();
		card.setProdCode("P0001");
		MyCardVolumeDetail d = open(MyCardVolumeDetail.class, new Intent().putExtra("CardVolumeEntity", card));
		TestServer.idleUntil(() -> shows(d.getWindow().getDecorView(), "剩余"));
		d.findViewById(R.id.rl_type).performClick();
		final Activity product = open(CardVolumeMallDetailActivity.class, next(d));
		TestServer.idleUntil(() -> shows(product.getWindow().getDecorView(), "2D电影通兑券"));
		d.findViewById(R.id.rl_xysj).performClick();
		final Activity shops = open(XianYongShangJiaActivity.class, next(d));
		TestServer.idleUntil(() -> adapterOf(shops, R.id.lv_xianyongshangjia) != null);
		assertTrue(shows(shops.getWindow().getDecorView(), "优积福影城解放碑店"));
	}

	@Test
	public void welfareGivenListsTheGiftAndItsReceiver() {
		login();
		final Activity a = open(TongXunLu_WoDeFuLi.class, new Intent().putExtra("userId", "U0001"));
		TestServer.idleUntil(() -> shows(a.getWindow().getDecorView(), "停车1小时券"));
		assertTrue(shows(a.getWindow().getDecorView(), "阿华"));
	}

	private String smsCode() {
		JsonArray codes = server.state.data.getAsJsonArray("smsCodes");
		return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
	}

	@Test
	public void registerWithTheSmsCodeCreatesTheAccount() {
		RegisterActivity a = open(RegisterActivity.class, null);
		type(a, R.id.et_phone, "13900000009");
		a.findViewById(R.id.btn_ver_code).performClick();
		TestServer.idleUntil(() -> server.state.data.getAsJsonArray("smsCodes").size() > 0);
		type(a, R.id.et_ver_code, smsCode());
		type(a, R.id.et_pwd, "abc123");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(a.getString(R.string.plz_is_check), ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("13900000009", server.state.data.getAsJsonArray("users").get(2).getAsJsonObject().get("phone").getAsString());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		ResetPasswrord a = open(ResetPasswrord.class, null);
		type(a, R.id.et_phone, "13800000002");
		a.findViewById(R.id.btn_ver_code).performClick();
		TestServer.idleUntil(() -> server.state.data.getAsJsonArray("smsCodes").size() > 0);
		type(a, R.id.et_ver_code, smsCode());
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
		ResetPasswrord_secondsStep b = open(ResetPasswrord_secondsStep.class, next(a));
		type(b, R.id.et_old_pw, "newpw1");
		type(b, R.id.et_confirm_pwd, "newpw1");
		b.findViewById(R.id.btn_submit).performClick();
		TestServer.idleUntil(b::isFinishing);
		assertEquals(b.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals("newpw1", server.state.data.getAsJsonArray("users").get(1).getAsJsonObject().get("loginPsw").getAsString());
	}

	@Test
	public void anExchangeCodeClaimsItsPackageAndTheRightsAreListed() {
		login();
		GetInterestActivity a = open(GetInterestActivity.class, null);
		type(a, R.id.et_CDKEY, "YJF2016");
		a.findViewById(R.id.bt_lingqu).performClick();
		assertEquals("请输入12位兑换码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_CDKEY, "YJF2016ABCD1");
		a.findViewById(R.id.bt_lingqu).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		final Activity done = open(ScanPresentSuccessActivity.class, next(a));
		assertTrue(shows(done.getWindow().getDecorView(), "新春礼包"));
		final GetInterestActivity b = open(GetInterestActivity.class, null);
		TestServer.idleUntil(() -> adapterOf(b, R.id.lv_details) != null && adapterOf(b, R.id.lv_details).getCount() == 2);
		assertTrue(shows(b.getWindow().getDecorView(), "美式咖啡券"));
	}

	@Test
	public void aVoucherIsGivenToAPhoneNumber() {
		login();
		CardVolumeEntity card = new CardVolumeEntity();
		card.setProdCode("P0201");
		card.setProdType("02");
		card.setBalaCount("4");
		card.setGiftCount("1");
		card.setChangeCount("0");
		MyCardVolume_turnToPresent a = open(MyCardVolume_turnToPresent.class, new Intent().putExtra("CardVolumeEntity", card));
		type(a, R.id.phone_edit, "13800000002");
		a.findViewById(R.id.bt_turn_to_present).performClick();
		TestServer.idleUntil(() -> server.state.data.getAsJsonArray("gifts").size() == 2);
		TestServer.idleUntil(() -> a.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCarsParkingRecordsAreListed() {
		login();
		final Activity a = open(AddUserCarActivity_JiLu.class, new Intent().putExtra("CarNo", "渝A12345"));
		TestServer.idleUntil(() -> shows(a.getWindow().getDecorView(), "观音桥停车场"));
		assertTrue(shows(a.getWindow().getDecorView(), "￥15.00"));
	}

	@Test
	public void aNewNicknameIsSaved() {
		login();
		SetUserNameActivity a = open(SetUserNameActivity.class, new Intent().putExtra("key", "昵称").putExtra("value", "小明"));
		type(a, R.id.set_username_edit, "大明");
		a.findViewById(R.id.set_username_bt).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals("大明", shadowOf(a).getResultIntent().getStringExtra(SetUserNameActivity.USER_NAME));
		assertEquals("大明", server.state.data.getAsJsonArray("users").get(0).getAsJsonObject().get("nickName").getAsString());
	}

	@Test
	public void buyingAProductOrdersItAndOpensThePayPage() {
		login();
		final CardVolumeMallDetailActivity a = open(CardVolumeMallDetailActivity.class, new Intent().putExtra("prodCode", "P0101"));
		TestServer.idleUntil(() -> shows(a.getWindow().getDecorView(), "美式咖啡券"));
		int orders = server.state.data.getAsJsonArray("orders").size();
		a.findViewById(R.id.tv_buy).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(CardVolumeMallDetailActivity_OrderPay.class.getName(), next(a).getComponent().getClassName());
		assertEquals(orders + 1, server.state.data.getAsJsonArray("orders").size());
	}

	@Test
	public void aFilmsCinemasAndShowingsLeadToTheSeatMap() {
		final FilmActivity_FilmAndCinema a = open(FilmActivity_FilmAndCinema.class, null);
		TestServer.idleUntil(() -> shows(a.getWindow().getDecorView(), "山城往事"));
		ViewGroup films = (ViewGroup) ((ViewGroup) a.findViewById(R.id.vp_film)).getChildAt(0);
		ListView list = (ListView) ((ViewGroup) films.getChildAt(0)).getChildAt(0);
		list.getAdapter().getView(1, null, list).findViewById(R.id.bt_buy).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		final Activity cinemas = open(FilmActivity_Cinema.class, next(a));
		assertTrue(shows(cinemas.getWindow().getDecorView(), "优积福影城解放碑店"));
	}
}
