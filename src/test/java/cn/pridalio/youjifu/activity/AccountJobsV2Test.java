/*
 * Runs account and security jobs through the activity package's screens under Robolectric against
 * a stub server: login and pay passwords, logout, registration, the gesture lock, profile edits,
 * phone rebinding and pay settings. Screens are reached from the main screen's My tab by fromMy
 * and chained with go and started, which open each intent an activity starts as a real activity.
 * SMS codes are read from the server's smsCodes array, and the results of screens started for a
 * result are handed back by hand with receiveResult. Most assertions read the server's user record
 * by phone after a job, and after each test the server stops and the session singleton is cleared.
 */
package cn.pridalio.youjifu.activity;

import static cn.pridalio.youjifu.TestServer.loginV2;
import static cn.pridalio.youjifu.TestServer.next;
import static cn.pridalio.youjifu.TestServer.open;
import static cn.pridalio.youjifu.TestServer.text;
import static cn.pridalio.youjifu.TestServer.toast;
import static cn.pridalio.youjifu.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.SwitchView;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;
import server.StubServer;

/** The other version's account and security jobs (A24-A34), from its own screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsV2Test {
	/**
	 * A new test instance per test means a new server from TestServer.start() for each one.
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
		// SessionManager is a process-wide singleton, so its user and login flag are reset, or the
		// next test would start logged in.
		SessionManager.getInstance().clearUser();
		SessionManager.getInstance().setLogin(false);
	}

	/** Clicks id on a and opens the screen it starts. */
	private static Activity go(Activity a, int id) {
		// performClick runs the listener straight away; started then waits for the start, since it
		// may come only after a reply.
		a.findViewById(id).performClick();
		return started(a);
	}

	/** Waits for a to start a screen, and opens it. */
	private static Activity started(Activity a) {
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// TestServer.next takes the intent off the queue, so the next call on the same screen sees
		// a later start; a missing class becomes an AssertionError, so the helper needs no throws
		// clause.
		Intent i = next(a);
		try {
			return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the live users record with that phone, or null if none, so changes the server makes
	 * later show through the same object.
	 */
	private JsonObject user(String phone) {
		for (JsonElement e : server.state.data.getAsJsonArray("users")) {
			if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The last SMS code sent to phone. */
	private String code(String phone) {
		// Polls until a code for the phone exists, since the request that makes it is answered
		// later.
		TestServer.idleUntil(() -> codeOrNull(phone) != null);
		return codeOrNull(phone);
	}

	private String codeOrNull(String phone) {
		String code = null;
		// Every entry is checked and a later match overwrites an earlier one, so the last code for
		// the phone in array order is returned.
		for (JsonElement e : server.state.data.getAsJsonArray("smsCodes")) {
			if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
				code = e.getAsJsonObject().get("code").getAsString();
			}
		}
		return code;
	}

	@Test
	public void a25LoginPasswordChangesBySmsCode() {
		loginV2("13800000001", "123456");
		// Settings, then password settings, then the login-password row.
		Activity s1 = go(go(fromMy(R.id.ib_set), R.id.rl_pwd_set), R.id.rl_set_pwd);
		s1.findViewById(R.id.get_yan_zheng_ma).performClick();
		String code = code("13800000001");
		// The wrong code can never equal the real one: 111111 if the real code is 000000, else
		// 000000.
		type(s1, R.id.et_yan_zheng_ma, code.equals("000000") ? "111111" : "000000");
		s1.findViewById(R.id.next_button).performClick();
		toast("验证码错误");
		type(s1, R.id.et_yan_zheng_ma, code);
		Activity s2 = go(s1, R.id.next_button);
		type(s2, R.id.retrieve_new_password, "abc123");
		type(s2, R.id.yan_zheng_new_password, "abc124");
		s2.findViewById(R.id.new_password_ti_jiao_button).performClick();
		toast("两次密码不一致");
		type(s2, R.id.yan_zheng_new_password, "abc123");
		s2.findViewById(R.id.new_password_ti_jiao_button).performClick();
		toast("密码重置成功");
		// The server record must now hold the new password.
		assertEquals("abc123", user("13800000001").get("loginPsw").getAsString());
	}

	@Test
	public void a32LogoutEndsTheSession() {
		loginV2("13800000001", "123456");
		SetUpAppActivity a = (SetUpAppActivity) fromMy(R.id.ib_set);
		a.findViewById(R.id.bt_login_out).performClick();
		// Logging out finishes the settings screen, clears the session's login flag and removes
		// the user id from the user info singleton.
		assertTrue(a.isFinishing());
		assertFalse(SessionManager.getInstance().isLogin());
		assertNull(UserInfoManager.getInstance().getUserInfoEntity().getUserId()); // scans are no longer made as the user
		// Token removal on the server follows a request, so it is waited for rather than asserted
		// at once.
		TestServer.idleUntil(() -> user("13800000001").getAsJsonArray("tokens").size() == 0);
	}

	@Test
	public void a26PayPasswordIsSetOnceTwoEntriesMatch() {
		loginV2("13800000002", "654321");
		Activity p3 = go(go(go(fromMy(R.id.ib_set), R.id.rl_pwd_set), R.id.rl_set_phone_pwd), R.id.tv_liaojie);
		// Five digits start nothing; only the sixth moves on to the confirm screen.
		type(p3, R.id.mEdt_num, "24680");
		assertNull(shadowOf(p3).peekNextStartedActivity());
		type(p3, R.id.mEdt_num, "246801");
		Activity p4 = started(p3);
		type(p4, R.id.mEdt_num, "111111");
		// A mismatched confirmation goes back to a new entry screen carrying the warning, so p3
		// now refers to that new screen.
		p3 = started(p4);
		assertEquals("两次密码不匹配，请重新设置", ((TextView) p3.findViewById(R.id.tv_tishi)).getText().toString());
		type(p3, R.id.mEdt_num, "246801");
		// The same six digits entered on the entry screen and then its confirm screen set the pay
		// password.
		type(started(p3), R.id.mEdt_num, "246801");
		toast("支付密码设置成功");
		assertEquals("246801", user("13800000002").get("payPsw").getAsString());
	}

	@Test
	public void a27PayPasswordChangesWithTheOldOne() {
		loginV2("13800000001", "123456");
		Activity j1 = go(go(go(fromMy(R.id.ib_set), R.id.rl_pwd_set), R.id.rl_set_pay_pwd), R.id.rl_jide);
		// A wrong old pay password is refused with a toast, and the field is emptied before the
		// right one is typed.
		type(j1, R.id.mEdt_num, "111111");
		toast("支付密码错误");
		type(j1, R.id.mEdt_num, "");
		type(j1, R.id.mEdt_num, "135790");
		// The right old password opens the new-password screen, and entering the same new password
		// twice saves it.
		Activity j2 = started(j1);
		type(j2, R.id.mEdt_num, "975310");
		type(started(j2), R.id.mEdt_num, "975310");
		toast("支付密码修改成功");
		assertEquals("975310", user("13800000001").get("payPsw").getAsString());
	}

	@Test
	public void a28ForgottenPayPasswordIsResetBySmsCode() {
		loginV2("13800000001", "123456");
		Activity w1 = go(go(go(fromMy(R.id.ib_set), R.id.rl_pwd_set), R.id.rl_set_pay_pwd), R.id.rl_wangji);
		w1.findViewById(R.id.get_yan_zheng_ma).performClick();
		// The SMS code is taken from the server's records rather than from the device.
		type(w1, R.id.et_yan_zheng_ma, code("13800000001"));
		Activity w2 = go(w1, R.id.next_button);
		type(w2, R.id.mEdt_num, "112233");
		type(started(w2), R.id.mEdt_num, "112233");
		toast("支付密码重置成功");
		assertEquals("112233", user("13800000001").get("payPsw").getAsString());
	}

	@Test
	public void a33RegisterWithSmsCodeThenGestureAndSignUpStep() {
		// Registration is reached from settings without logging in first.
		Activity r = go(fromMy(R.id.ib_set), R.id.btn_register_a);
		type(r, R.id.register_name, "13900000009");
		type(r, R.id.register_password, "qwe123");
		Activity v = go(r, R.id.zhu_ce_button);
		String code = code("13900000009");
		// Three codes are tried: a malformed one, a wrong six-digit one chosen as in a25, and then
		// the real one.
		type(v, R.id.code, "abc");
		v.findViewById(R.id.ti_jiao).performClick();
		toast("请输入正确的验证码");
		type(v, R.id.code, code.equals("000000") ? "111111" : "000000");
		v.findViewById(R.id.ti_jiao).performClick();
		toast("验证码错误");
		type(v, R.id.code, code);
		v.findViewById(R.id.ti_jiao).performClick();
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2);
		WheelPickerDialog2 gesture = (WheelPickerDialog2) ShadowDialog.getLatestDialog();
		// The same gesture is entered twice, once to set and once to confirm, on the one dialog.
		gesture.onGestureCodeInput("14789");
		gesture.onGestureCodeInput("14789");
		// started returns the opened screen, so its runtime class is compared with MainActivity.
		assertEquals(MainActivity.class.getName(), started(v).getClass().getName());
		assertEquals("14789", user("13900000009").get("touchPsw").getAsString());
		assertEquals("qwe123", user("13900000009").get("loginPsw").getAsString());
		// The new user lands on tab 5 of the main screen, read from MainActivity's static field.
		assertEquals(5, MainActivity.selectedTab);
		String userId = user("13900000009").get("userId").getAsString();
		// The new user's activity grants are written by a later request, so the test waits until
		// the grants list mentions the user id.
		TestServer.idleUntil(() -> server.state.data.getAsJsonArray("activityGrants").toString().contains(userId));
	}

	@Test
	public void a34ForgottenLoginPasswordIsResetBySmsCode() {
		Activity f = go(fromMy(R.id.ib_set), R.id.btn_reset_pwd);
		type(f, R.id.et_user_phone, "13800000002");
		f.findViewById(R.id.get_yan_zheng_ma).performClick();
		String code = code("13800000002");
		// The first SMS record's expiry is pushed into the past in place, so the real code is
		// refused as expired; the saved expiry is then put back, so the next press on the same
		// screen goes through.
		JsonObject sms = server.state.data.getAsJsonArray("smsCodes").get(0).getAsJsonObject();
		String expires = sms.get("expireTime").getAsString();
		sms.addProperty("expireTime", "20160101000000");
		type(f, R.id.et_yan_zheng_ma, code);
		f.findViewById(R.id.next_button).performClick();
		toast("验证码已过期，请重新获取");
		sms.addProperty("expireTime", expires);
		Activity n = go(f, R.id.next_button);
		type(n, R.id.retrieve_new_password, "newpw1");
		type(n, R.id.yan_zheng_new_password, "newpw2");
		n.findViewById(R.id.new_password_ti_jiao_button).performClick();
		toast("两次密码不一致");
		type(n, R.id.yan_zheng_new_password, "newpw1");
		n.findViewById(R.id.new_password_ti_jiao_button).performClick();
		toast("密码重置成功");
		// The reset password must work for a fresh login.
		loginV2("13800000002", "newpw1");
		assertTrue(SessionManager.getInstance().isLogin());
	}

	private static void tap(View v) {
		// Sends real touch events, a down then an up at (1, 1) with zero times, so the switch's
		// own touch handling decides the toggle instead of a click listener.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The gesture dialog shown now, other than not. */
	private static WheelPickerDialog2 gestureDialog(WheelPickerDialog2 not) {
		// The latest dialog must be a showing WheelPickerDialog2 other than not, so each step gets
		// the dialog just shown and not the previous one; pass null for the first.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2
				&& ShadowDialog.getLatestDialog() != not && ShadowDialog.getLatestDialog().isShowing());
		return (WheelPickerDialog2) ShadowDialog.getLatestDialog();
	}

	@Test
	public void loginCarriesTheGestureLockIntoTheSession() {
		loginV2("13800000001", "123456");
		SafeSettingActivity a = (SafeSettingActivity) go(go(fromMy(R.id.ib_set), R.id.rl_safe), R.id.rl_shoushi);
		SwitchView lock = (SwitchView) a.findViewById(R.id.iv_switch_gesture_password);
		// This account's gesture lock comes from login: the switch is on and the change row is
		// shown.
		assertTrue(lock.isOpened());
		View change = a.findViewById(R.id.rl_change_gesture_password);
		assertTrue(change.isShown());
		// Each tap toggles the lock on the server (touchOn) and shows or hides the change row.
		tap(lock);
		TestServer.idleUntil(() -> !change.isShown());
		assertFalse(user("13800000001").get("touchOn").getAsBoolean());
		tap(lock);
		TestServer.idleUntil(change::isShown);
		assertTrue(user("13800000001").get("touchOn").getAsBoolean());
		// Back after the process died: the screen comes again from its state, parcelled.
		Bundle state = new Bundle();
		// The screen's state is saved the way the system would save it before its process dies.
		new Instrumentation().callActivityOnSaveInstanceState(a, state);
		Parcel p = Parcel.obtain();
		// Writing the bundle to a Parcel and reading it back needs every saved value to be
		// parcelable, and what comes back are new objects, as after a restart.
		state.writeToParcel(p, 0);
		p.setDataPosition(0);
		Bundle back = Bundle.CREATOR.createFromParcel(p);
		p.recycle();
		// setup(back) hands the rebuilt bundle to the new screen as its saved instance state.
		SafeSettingActivity again = Robolectric.buildActivity(SafeSettingActivity.class, a.getIntent()).setup(back).get();
		assertTrue(((SwitchView) again.findViewById(R.id.iv_switch_gesture_password)).isOpened());
	}

	@Test
	public void a31GestureIsSetChangedSwitchedOffAndTrackKept() {
		loginV2("13800000002", "654321");
		SafeSettingActivity a = (SafeSettingActivity) go(go(fromMy(R.id.ib_set), R.id.rl_safe), R.id.rl_shoushi);
		View change = a.findViewById(R.id.rl_change_gesture_password);
		// This account starts with no gesture, so the change row is hidden.
		assertFalse(change.isShown());
		tap(a.findViewById(R.id.iv_switch_gesture_password));
		// Switching the lock on opens the first dialog, where the same gesture is entered twice to
		// set it.
		WheelPickerDialog2 d = gestureDialog(null);
		d.onGestureCodeInput("12369");
		d.onGestureCodeInput("12369");
		toast("手势密码设置成功");
		assertTrue(change.isShown());
		assertEquals("12369", user("13800000002").get("touchPsw").getAsString());
		change.performClick();
		WheelPickerDialog2 v = gestureDialog(d);
		v.onGestureCodeInput("98741");
		// A wrong current gesture is counted as the first failed try; the right one opens a new
		// dialog for the new gesture.
		toast("手势密码错误（第1次）");
		v.onGestureCodeInput("12369");
		WheelPickerDialog2 n = gestureDialog(v);
		n.onGestureCodeInput("74123");
		n.onGestureCodeInput("74123");
		toast("手势密码修改成功");
		TestServer.idleUntil(() -> !n.isShowing());
		assertEquals("74123", user("13800000002").get("touchPsw").getAsString());
		// The track switch writes switchtrack into the gesturepassword preferences; whatever it
		// was before, one tap must invert it.
		boolean track = a.getSharedPreferences("gesturepassword", 0).getBoolean("switchtrack", false);
		tap(a.findViewById(R.id.sv_gesture_track));
		assertEquals(!track, a.getSharedPreferences("gesturepassword", 0).getBoolean("switchtrack", false));
		tap(a.findViewById(R.id.iv_switch_gesture_password));
		TestServer.idleUntil(() -> !change.isShown());
		// Switching the lock off hides the change row and clears touchOn on the server.
		assertFalse(user("13800000002").get("touchOn").getAsBoolean());
	}

	/** Opens the screen a starts for a result, fills it, confirms it, and hands its result back to a. */
	private static void answer(Activity a, int row, int edit, String text) {
		// Opens the edit screen for row, types text and confirms with the title's right button.
		Activity b = go(a, row);
		type(b, edit, text);
		b.findViewById(R.id.rl_title_right).performClick();
		// Robolectric does not pass b's result back to a by itself, so b's result code and intent
		// go to a's onActivityResult through receiveResult; the request intent naming b's class
		// must match the one a started for a result, so the right request code is found.
		shadowOf(a).receiveResult(new Intent(a, b.getClass()), shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	@Test
	public void a24ProfileRowsAddressesAndAvatar() {
		loginV2("13800000001", "123456");
		Activity info = fromMy(R.id.ll_top_xin_xi);
		assertTrue(go(info, R.id.rl_wo_de_er_wei_ma) instanceof MyQRCodeActivity);
		assertTrue(go(info, R.id.rl_wo_de_ke_fu) instanceof MyCustomerServiceActivity);
		Activity d = go(info, R.id.rl_zhang_hu_xiang_qing);
		// The account detail is loaded once the stored address text appears.
		TestServer.idleUntil(() -> text(d, R.id.tv_dizhi).contains("民族路188号"));
		answer(d, R.id.rl_nick, R.id.et_ps, "大明");
		// Both the screen and the session's user must show the new nickname before the next edit.
		TestServer.idleUntil(() -> "大明".equals(text(d, R.id.tv_my_nick))
				&& "大明".equals(SessionManager.getInstance().getUser().getNickname())); // the reply taken
		answer(d, R.id.rl_ge_xing_qian_ming, R.id.et_ps, "天天向上");
		TestServer.idleUntil(() -> "天天向上".equals(text(d, R.id.tv_my_qian_ming))
				&& "天天向上".equals(SessionManager.getInstance().getUser().getUserSign()));
		d.findViewById(R.id.rl_di_qu).performClick();
		// The region row's screen is answered with a city extra, using the intent it started as
		// the request.
		shadowOf(d).receiveResult(next(d), Activity.RESULT_OK,
				new Intent().putExtra("city", "重庆"));
		TestServer.idleUntil(() -> "重庆".equals(text(d, R.id.tv_my_address)));
		JsonObject u = user("13800000001");
		// All three edits are checked in one server record.
		assertEquals("大明|天天向上|重庆", u.get("nickName").getAsString() + "|" + u.get("userSign").getAsString() + "|"
				+ u.get("userAddr").getAsString());
		ShouHuoDiZhiManageActivity list = (ShouHuoDiZhiManageActivity) go(d, R.id.rl_shou_huo_di_zhi);
		// The address list field is read straight off the screen: the account has 1 address.
		TestServer.idleUntil(() -> list.addressList.size() == 1);
		SheZhiTouXiangActivity head = (SheZhiTouXiangActivity) go(d, R.id.rl_tou_xiang);
		head.findViewById(R.id.rl_from_picture).performClick();
		// Picking from the gallery is answered with a file URI, which makes the screen start a
		// crop.
		Intent pick = next(head);
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/head.png")));
		Intent crop = next(head);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A 4×4 bitmap comes back as the crop's data extra, and the screen uploads it as the head
		// picture.
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		toast("头像上传成功");
		assertTrue(user("13800000001").get("headUrl").getAsString().contains("head_U0001"));
		ActivityController<MyAccountDetailActivity> again = Robolectric.buildActivity(MyAccountDetailActivity.class).setup();
		user("13800000001").addProperty("nickName", "阿明");
		// The server's nickname is changed behind a second detail screen; going through stop,
		// restart and resume must reload and show it.
		again.pause().stop().restart().start().resume();
		TestServer.idleUntil(() -> "阿明".equals(text(again.get(), R.id.tv_my_nick)));
		Activity nick = go(again.get(), R.id.rl_nick); // back from the edit screen: getUser goes out before the update
		// The lifecycle follows a device's order: stopped while the edit screen is up, restarted,
		// given the result, then resumed; the final nickname must be the edited one, not the one
		// the reload fetched.
		again.pause().stop();
		type(nick, R.id.et_ps, "小明");
		nick.findViewById(R.id.rl_title_right).performClick();
		again.restart();
		shadowOf(again.get()).receiveResult(new Intent(again.get(), nick.getClass()), shadowOf(nick).getResultCode(),
				shadowOf(nick).getResultIntent());
		again.resume();
		toast("修改成功");
		TestServer.settle();
		assertEquals("小明", text(again.get(), R.id.tv_my_nick));
	}

	@Test
	public void a30BoundPhoneChangesBySmsCode() {
		loginV2("13800000001", "123456");
		Activity p1 = go(go(fromMy(R.id.ib_set), R.id.rl_set_phone), R.id.tv_next);
		type(p1, R.id.et_phone, "13800000001");
		p1.findViewById(R.id.tv_next).performClick();
		// Rebinding is refused for the current phone and for a phone that is already registered.
		toast("不能更换绑定原手机");
		type(p1, R.id.et_phone, "13800000002");
		p1.findViewById(R.id.tv_next).performClick();
		toast("该手机号已注册");
		type(p1, R.id.et_phone, "13911112222");
		Activity p2 = go(p1, R.id.tv_next);
		assertEquals("请输入13911112222收到的短信校验码", text(p2, R.id.tv_sphone));
		type(p2, R.id.et_code, code("13911112222"));
		p2.findViewById(R.id.tv_next).performClick();
		toast("手机号更换成功");
		// After rebinding, the user id is found under the new phone.
		assertEquals("U0001", user("13911112222").get("userId").getAsString());
	}

	@Test
	public void a29PaySettingsSmallAmountAfterPayPasswordAndPayOrder() {
		loginV2("13800000001", "123456");
		Activity payType = go(fromMy(R.id.ib_set), R.id.rl_pay_type);
		Activity little = go(go(payType, R.id.rl_mmzf), R.id.rl_xemmzf);
		// The small-amount setting asks for the pay password first: a wrong one is refused, the
		// field is emptied and the right one opens the next screen.
		type(little, R.id.mEdt_num, "111111");
		toast("支付密码错误");
		type(little, R.id.mEdt_num, "");
		type(little, R.id.mEdt_num, "135790");
		Activity amounts = go(started(little), R.id.rl_mmje);
		amounts.findViewById(R.id.rl_500).performClick();
		// Choosing 500 swaps that row's icon to the chosen drawable, checked by its resource id.
		assertEquals(R.drawable.xemmzf_click_ico,
				shadowOf(((ImageView) amounts.findViewById(R.id.iv_ok_500)).getDrawable()).getCreatedFromResId());
		Activity order = go(payType, R.id.rl_kksx);
		order.findViewById(R.id.rl_title_right).performClick();
		// The deduction-order screen shows the current order as a list in a toast, here starting
		// with 0 and 1.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[0, 1"));
		ViewGroup list = order.findViewById(android.R.id.list); // the first row held past the long press, dragged onto the second
		View row = list.getChildAt(0);
		float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the main looper past the long-press timeout lets the list's pending long press
		// fire while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		long u = SystemClock.uptimeMillis();
		// The finger moves one row height down, onto the second row, and is lifted there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_MOVE, x, y + row.getHeight(), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, x, y + row.getHeight(), 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No row and not the list may be left pressed after the drag.
		assertFalse(row.isPressed() || list.isPressed());
		order.findViewById(R.id.rl_title_right).performClick();
		// The first two entries have swapped places.
		assertEquals("[1, 0, 2]", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the main screen's My tab and clicks id there (the settings button or the header). */
	private static Activity fromMy(int id) {
		MainActivity main = open(MainActivity.class, null);
		// The My tab's click is followed by idling the looper, and every intent the main screen
		// has queued is drained, so go only picks up what the id's click starts.
		main.findViewById(R.id.rl_my).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		while (next(main) != null) {
		}
		return go(main, id);
	}

	@Test
	public void a37ScreensWithoutAJobOpen() {
		loginV2("13800000001", "123456");
		Class<?>[] all = { ChangePhoneActivity.class, ChangePwdActivity.class, FeedBackActivity.class,
				MyCustomerServiceActivity.class, OrderDetailActivity.class, ShouDanDetailActivity.class,
				SetPayType_MianMi_CarPay.class };
		for (Class<?> c : all) {
			// Each screen opened with no intent must not finish itself right away; the class name
			// is the assertion message.
			assertFalse(c.getSimpleName(), open(c.asSubclass(Activity.class), null).isFinishing());
		}
	}
}
