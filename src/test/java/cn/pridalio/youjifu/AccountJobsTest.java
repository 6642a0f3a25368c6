/*
 * Drives the app's account screens under Robolectric against a StubServer started for each test
 * and stopped after it. Outcomes are checked in three places: the screens' text and toasts, the
 * server's JSON in server.state.data, and local storage (the gesturepassword preferences and
 * TApplocation.db). Helpers act as a user would (clicks, typing, drawing gestures, tapping
 * switches) and move the main looper's clock so delayed work runs. Several tests log U0001 in
 * through home() first; others open one screen directly with a hand-built intent. Results of
 * screens started for a result are handed back by hand.
 */
package cn.pridalio.youjifu;

import static cn.pridalio.youjifu.TestServer.click;
import static cn.pridalio.youjifu.TestServer.follow;
import static cn.pridalio.youjifu.TestServer.login;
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import server.StubServer;

/** The account jobs of the root version (R3-R13, R48), through their screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * A field initializer, so each test method gets a fresh server; stop() shuts it down after the
	 * test.
	 */
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/** Clicks id on from and opens the screen it starts. */
	private static <T extends Activity> T go(Activity from, int id, Class<T> type) {
		click(from, id);
		return follow(from, type);
	}

	/** Hands from the result of the screen it started for a result. */
	private static void back(Activity from, Activity to) {
		// Passes to's start intent, result code and result intent to from, as if to had just
		// finished.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms, running the delayed tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static SharedPreferences gesture() {
		// The app keeps its gesture settings here; the tests use the gesturepassword,
		// switchgesture, switchtrack and dateForBackground keys.
		return RuntimeEnvironment.getApplication().getSharedPreferences("gesturepassword", Context.MODE_PRIVATE);
	}

	private JsonObject user(String userId) {
		// Linear search of the server's users; it returns null when the id is absent, and field()
		// then throws.
		for (JsonElement e : server.state.data.getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String field(String userId, String name) {
		return user(userId).get(name).getAsString();
	}

	private boolean signedOff() {
		// U0001 counts as signed off on the server once its tokens array is empty.
		return user("U0001").getAsJsonArray("tokens").size() == 0;
	}

	/** The SMS code the server sent to phone (its state, as a person reads it in the log). */
	private String sms(String phone) {
		// Waits until the stored codes mention the number, then returns the code of the first
		// entry for that phone.
		TestServer.idleUntil(() -> server.state.data.getAsJsonArray("smsCodes").toString().contains(phone));
		for (JsonElement e : server.state.data.getAsJsonArray("smsCodes")) {
			if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
				return e.getAsJsonObject().get("code").getAsString();
			}
		}
		return null;
	}

	/** Draws a pattern (points 1..9 row by row) on the screen's gesture pad. */
	private static void draw(Activity a, String pattern) {
		idle(1000); // the pad takes input again after its clearing delay
		ViewGroup box = (ViewGroup) a.findViewById(R.id.fl_gesture_container);
		// The pad is the first child of the container's last child.
		View pad = ((ViewGroup) box.getChildAt(box.getChildCount() - 1)).getChildAt(0);
		// Each of the 3 x 3 points sits at the centre of a cell a third of the pad wide: '5' is
		// index 4, column 1, row 1, so it lands at (1.5c, 1.5c).
		float c = pad.getWidth() / 3f;
		// Sends length + 1 events: DOWN at the first point, a MOVE for each later point, and UP
		// repeated at the last point, so "1235" gives DOWN 1, MOVE 2, 3, 5, UP 5.
		for (int i = 0; i <= pattern.length(); i++) {
			int p = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (p % 3 + 0.5f) * c, (p / 3 + 0.5f) * c, 0));
		}
		// Runs what the UP posted without moving the clock.
		idle(0);
	}

	/** Taps a switch, after the frames of its last animation. */
	private static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		// Twelve draws into a throwaway 200 x 100 bitmap let the switch's animation frames pass
		// before the tap.
		for (int i = 0; i < 12; i++) {
			v.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		}
		// Press and release at (5, 5), inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Lets the tap's delayed work run.
		idle(1000);
	}

	/** Opens the home screen and logs U0001 in from it. */
	private static MainActivity home() {
		MainActivity main = open(MainActivity.class, null);
		login(go(main, R.id.iv_user_image, LoginActivity.class));
		TestServer.settle(); // the home's own requests after the login (user info, cars) are answered
		return main;
	}

	private static void setGesture(String pattern) {
		// commit() writes synchronously, so the next screen opened already sees the pattern and
		// the switch on.
		gesture().edit().putString("gesturepassword", pattern).putBoolean("switchgesture", true).commit();
	}

	private static boolean loggedOut() {
		// Both the manager and the app-wide flag must show no login.
		return !UserInfoManager.getInstance().isLogin() && !TApplocation.loginStatus;
	}

	@Test
	public void gestureUnlocksAtStart() {
		setGesture("1235");
		StartUpActivity start = open(StartUpActivity.class, null);
		// Lets the start screen's delay pass before reading the activity it starts.
		idle(4000);
		Intent intent = next(start);
		// With a gesture stored, the start screen passes SAFESTATE 3 to the gesture screen.
		assertEquals(3, intent.getIntExtra("SAFESTATE", -1));
		GesturePassWordSettingActivity a = open(GesturePassWordSettingActivity.class, intent);
		assertEquals("输入手势密码", text(a, R.id.tv_text_tip));
		// A wrong four-point pattern only changes the tip, and the screen stays open.
		draw(a, "1236");
		assertEquals("密码错误", text(a, R.id.tv_text_tip));
		draw(a, "1235");
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void gestureUnlocksAfterFiveMinutesInTheBackground() {
		setGesture("1235");
		ActivityController<SafeSettingActivity> c = Robolectric.buildActivity(SafeSettingActivity.class).setup();
		c.pause().stop();
		long left = gesture().getLong("dateForBackground", 0);
		// Moves the stored background time six minutes back, so on restart the app has been away
		// for more than five minutes.
		gesture().edit().putLong("dateForBackground", left - 6 * 60 * 1000).commit();
		c.restart().start().resume();
		GesturePassWordSettingActivity a = follow(c.get(), GesturePassWordSettingActivity.class);
		draw(a, "1235");
		assertTrue(a.isFinishing());
		// Unlocking from the background starts no further activity.
		assertNull(next(a));
	}

	@Test
	public void gestureTriesRunningOutLogOut() {
		home();
		setGesture("1235");
		GesturePassWordSettingActivity a = open(GesturePassWordSettingActivity.class, new Intent().putExtra("SAFESTATE", 3));
		// Five three-point patterns count as wrong tries on this screen; after them the tip shows
		// one try left.
		for (int i = 0; i < 5; i++) {
			draw(a, "789");
		}
		assertEquals("密码错误,剩余1次", text(a, R.id.tv_text_tip));
		// The sixth wrong try finishes the screen, logs out, blanks the stored pattern and starts
		// the next screen with isForgetGesturePassWord set.
		draw(a, "789");
		TestServer.idleUntil(a::isFinishing);
		assertTrue(loggedOut());
		assertEquals("", gesture().getString("gesturepassword", null));
		assertTrue(next(a).getBooleanExtra("isForgetGesturePassWord", false));
	}

	@Test
	public void loginWithoutGestureGoesOnToSetOne() throws Exception {
		// With no gesture stored, logging in from home leads on to the gesture setup screen.
		GesturePassWordSettingActivity a = follow(home(), GesturePassWordSettingActivity.class);
		draw(a, "1235");
		assertEquals("再次绘制手势图案", text(a, R.id.tv_text_tip));
		draw(a, "1235");
		toast("设置成功");
		// The pattern is stored in the local database, paired with the user id, and in the
		// preferences.
		UserGesturePassword row = (UserGesturePassword) TApplocation.db.findFirst(Selector.from(UserGesturePassword.class));
		assertEquals("U0001 1235", row.getUserId() + " " + row.getGesturePassword());
		assertEquals("1235", gesture().getString("gesturepassword", ""));
		LoginActivity again = login(open(LoginActivity.class, null)); // with a gesture, back to the caller
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	@Test
	public void gesturePatternNeedsFourPointsAndTheSameTwice() {
		GesturePassWordSettingActivity a = follow(login(open(LoginActivity.class, null)), GesturePassWordSettingActivity.class);
		// Three points are refused with a toast and do not start a pair.
		draw(a, "123");
		toast("手势图案最少经过四个圆");
		draw(a, "1235");
		// A second drawing that differs leaves the screen open and stores nothing.
		draw(a, "1236");
		assertEquals("两次输入不一致，请重新设置", text(a, R.id.tv_text_tip));
		assertFalse(a.isFinishing());
		assertEquals("", gesture().getString("gesturepassword", ""));
	}

	/** The keyboard service as on a device: a focused field is served by the input method. */
	@Implements(InputMethodManager.class)
	public static class ServedInput extends ShadowInputMethodManager {
		/**
		 * Reports the input method as active, as on a device with a focused field.
		 */
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ServedInput.class)
	public void loginLeavesAHiddenKeyboardHidden() {
		LoginActivity a = open(LoginActivity.class, null);
		// Focus sits on the password field, as when the user has just typed into it.
		a.findViewById(R.id.et_pwd).requestFocus();
		login(a);
		assertFalse(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		LoginActivity login = open(LoginActivity.class, null);
		RegisterActivity a = go(login, R.id.btn_register_a, RegisterActivity.class);
		// The agreement screen opens from the protocol link and stays open, while registration
		// goes on in a.
		assertFalse(go(a, R.id.tv_protocol, UserAgreementActivity.class).isFinishing());
		type(a, R.id.et_phone, "13900000009");
		click(a, R.id.btn_ver_code);
		toast(a.getString(R.string.is_sending_yanzhengma));
		type(a, R.id.et_ver_code, sms("13900000009"));
		type(a, R.id.et_pwd, "secret9");
		click(a, R.id.btn_register);
		// Registering before the agreement box is ticked is refused with a toast.
		toast(a.getString(R.string.plz_is_check));
		click(a, R.id.cb_protocol);
		click(a, R.id.btn_register);
		TestServer.idleUntil(login::isFinishing); // the broadcast logs the new user in
		assertTrue(a.isFinishing());
		String userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
		assertEquals("13900000009", field(userId, "phone"));
		// One token means the new account was logged in exactly once.
		assertEquals(1, user(userId).getAsJsonArray("tokens").size());
	}

	@Test
	public void registerRefusesARegisteredNumberAndAWrongOrExpiredCode() {
		RegisterActivity a = open(RegisterActivity.class, null);
		type(a, R.id.et_phone, "13800000002");
		click(a, R.id.btn_ver_code);
		toast(a.getString(R.string.is_registed));
		type(a, R.id.et_phone, "13900000009");
		click(a, R.id.btn_ver_code);
		String code = sms("13900000009");
		// Types a code that differs from the one sent, whatever that code is.
		type(a, R.id.et_ver_code, code.equals("000000") ? "111111" : "000000");
		type(a, R.id.et_pwd, "secret9");
		click(a, R.id.cb_protocol);
		click(a, R.id.btn_register);
		toast("验证码错误");
		// Backdates the first stored code's expiry, so the right code now counts as expired.
		server.state.data.getAsJsonArray("smsCodes").get(0).getAsJsonObject().addProperty("expireTime", "20160101000000");
		type(a, R.id.et_ver_code, code);
		click(a, R.id.btn_register);
		toast("验证码已过期，请重新获取");
		assertFalse(a.isFinishing());
		// Still only the two users the server starts with, so neither attempt created an account.
		assertEquals(2, server.state.data.getAsJsonArray("users").size());
	}

	@Test
	public void resetForgottenPasswordBySms() {
		ResetPasswrord a = go(open(LoginActivity.class, null), R.id.btn_reset_pwd, ResetPasswrord.class);
		type(a, R.id.et_phone, "13800000009");
		click(a, R.id.btn_ver_code);
		// An unknown number gets no code.
		toast(a.getString(R.string.phone_number_not_exist));
		type(a, R.id.et_phone, "13800000001");
		click(a, R.id.btn_ver_code);
		type(a, R.id.et_ver_code, sms("13800000001"));
		click(a, R.id.btn_register);
		TestServer.idleUntil(a::isFinishing);
		ResetPasswrord_secondsStep b = follow(a, ResetPasswrord_secondsStep.class);
		type(b, R.id.et_old_pw, "newpw123");
		// A confirm password that differs from the new one is refused with a toast.
		type(b, R.id.et_confirm_pwd, "newpw124");
		click(b, R.id.btn_submit);
		toast(b.getString(R.string.two_password_not_same));
		type(b, R.id.et_confirm_pwd, "newpw123");
		click(b, R.id.btn_submit);
		toast(b.getString(R.string.change_password_success));
		assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
		// The server now holds the new password for U0001.
		assertEquals("newpw123", field("U0001", "loginPsw"));
	}

	@Test
	public void forgotGestureLogsOutAndInAgain() {
		home();
		setGesture("1235");
		GesturePassWordSettingActivity a = open(GesturePassWordSettingActivity.class, new Intent().putExtra("SAFESTATE", 3));
		click(a, R.id.ll_forget_gesture);
		// Waits both for the screen to close and for the server to drop U0001's token.
		TestServer.idleUntil(() -> a.isFinishing() && signedOff());
		assertTrue(loggedOut());
		// The manager's user entity no longer carries an id.
		assertNull(UserInfoManager.getInstance().getUserInfoEntity().getUserId());
		LoginActivity again = follow(a, LoginActivity.class);
		// The login screen reached this way hides its back button.
		assertEquals(View.GONE, again.findViewById(R.id.top_in).findViewById(R.id.back).getVisibility());
		Intent set = next(login(again));
		// After logging in again, the next screen is gesture setup with SAFESTATE 0 and
		// isForgetGesturePassWord set.
		assertEquals(0, set.getIntExtra("SAFESTATE", -1));
		assertTrue(set.getBooleanExtra("isForgetGesturePassWord", false));
	}

	@Test
	public void safetyScreenSetsChangesAndTurnsOffTheGestureAndKeepsANewPassword() throws Exception {
		MainActivity main = home();
		click(main, R.id.rl_safesetting);
		ActivityController<SafeSettingActivity> c = Robolectric.buildActivity(SafeSettingActivity.class, next(main)).setup();
		SafeSettingActivity s = c.get();
		View change = s.findViewById(R.id.rl_change_gesture_password);
		// With no gesture set yet, the change row is hidden.
		assertEquals(View.GONE, change.getVisibility());
		tap(s, R.id.iv_switch_gesture_password); // on: draw a new gesture twice
		GesturePassWordSettingActivity set = follow(s, GesturePassWordSettingActivity.class);
		draw(set, "1235");
		draw(set, "1235");
		// Pausing and resuming makes the safety screen show the change row now that a gesture
		// exists.
		c.pause().resume();
		assertEquals(View.VISIBLE, change.getVisibility());
		GesturePassWordSettingActivity a = go(s, R.id.rl_change_gesture_password, GesturePassWordSettingActivity.class);
		draw(a, "1235"); // the old one, then the new one twice
		// Once the old pattern is accepted, the tip asks for a new one.
		assertEquals("请绘制新手势图案", text(a, R.id.tv_text_tip));
		draw(a, "2589");
		draw(a, "2589");
		assertEquals("2589", gesture().getString("gesturepassword", ""));
		tap(s, R.id.sv_gesture_track);
		// Tapping the track switch stores switchtrack as false.
		assertFalse(gesture().getBoolean("switchtrack", true));
		tap(s, R.id.iv_switch_gesture_password); // off, after the gesture
		draw(follow(s, GesturePassWordSettingActivity.class), "2589");
		c.pause().resume();
		// After pause and resume the gesture switch is stored off and the change row is hidden
		// again.
		assertFalse(gesture().getBoolean("switchgesture", true));
		assertEquals(View.GONE, change.getVisibility());
		click(s, R.id.rl_modify_pwd); // R9: SetUserPWDActivity itself in ScreensTest; its result is kept here
		shadowOf(s).receiveResult(next(s), Activity.RESULT_OK, new Intent().putExtra("userPWD", "abcdef1"));
		// The password from that result is saved in the local user row.
		assertEquals("abcdef1", ((UserInfoEntity) TApplocation.db.findFirst(Selector.from(UserInfoEntity.class))).getLoginPsw());
	}

	@Test
	public void profileNicknameSexAndBirthday() {
		UserInfoActivity a = go(home(), R.id.btn_user_image, UserInfoActivity.class);
		SetUserNameActivity name = go(a, R.id.rl_nickname, SetUserNameActivity.class);
		type(name, R.id.set_username_edit, "阿明");
		click(name, R.id.set_username_bt);
		TestServer.idleUntil(name::isFinishing);
		back(a, name);
		assertEquals("阿明", text(a, R.id.tv_nickname));
		click(a, R.id.rl_sex);
		// Setting the sex dialog's wheel to item 1 and confirming saves it and shows 女.
		Dialog sex = ShadowDialog.getLatestDialog();
		((WheelView) sex.findViewById(R.id.wv_address_province)).setCurrentItem(1);
		sex.findViewById(R.id.btn_myinfo_sure).performClick();
		TestServer.idleUntil(() -> text(a, R.id.tv_sex).equals("女"));
		click(a, R.id.rl_birthday);
		// Confirming the birthday dialog without moving its wheels saves its preset date.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		TestServer.idleUntil(() -> field("U0001", "birthday").equals("19950101000000"));
		assertEquals("1995-01-01", text(a, R.id.tv_birthday));
		// Sex item 1 is stored on the server as "2".
		assertEquals("阿明 2", field("U0001", "nickName") + " " + field("U0001", "sex"));
	}

	@Test
	public void sexPageSavesThePick() {
		home();
		SetUserSexActivity a = open(SetUserSexActivity.class, null);
		click(a, R.id.set_usersex_tv_woman);
		TestServer.idleUntil(a::isFinishing);
		// The woman option returns "2" as the screen's result and also saves it on the server.
		assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("usersex"));
		assertEquals("2", field("U0001", "sex"));
	}

	@Test
	public void headImageIsUploadedAndEachChangeShownOnBothAvatars() throws Exception {
		MainActivity main = home();
		// Before any upload, neither avatar shows a 100 px picture.
		assertFalse(shows(main, R.id.btn_user_image, 100) || shows(main, R.id.iv_user_image, 100));
		UserInfoActivity a = go(main, R.id.btn_user_image, UserInfoActivity.class);
		for (int size : new int[] { 100, 60 }) { // each change is saved to the same file
			click(a, R.id.rl_head_image);
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // the gallery
			Intent pick = next(a);
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
			picked.createNewFile();
			// Hands back an empty file as the picked image, after which the app asks to crop it.
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			Intent crop = next(a);
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// The crop result carries the bitmap in its data extra; the size tells each round's
			// picture apart.
			shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
			Intent upload = shadowOf(a).getNextStartedService();
			// Skips other services the screen started until the upload request turns up.
			while (!"uploadimg".equals(upload.getAction())) {
				upload = shadowOf(a).getNextStartedService();
			}
			// Robolectric records started services without running them, so the upload service is
			// built and started by hand.
			Robolectric.buildService(PushDetailService.class, upload).create().startCommand(0, 1);
			// Both avatars on home must show this round's size.
			TestServer.idleUntil(() -> shows(main, R.id.btn_user_image, size) && shows(main, R.id.iv_user_image, size));
		}
		// The stored head URL points at the stub server, and the server state names the uploaded
		// file.
		assertTrue(field("U0001", "headUrl").startsWith(server.url() + "/"));
		assertTrue(server.state.data.toString().contains("head_U0001"));
	}

	/** Whether an avatar shows a size x size picture (the cropped head image). */
	private static boolean shows(Activity a, int id, int size) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Only the width is compared, which is enough for the square test pictures.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == size;
	}

	@Test
	public void phoneChangeBySmsThenForcedLogout() {
		UserInfoActivity a = go(home(), R.id.btn_user_image, UserInfoActivity.class);
		SetUserPhoneActivity p = go(a, R.id.rl_phone, SetUserPhoneActivity.class);
		type(p, R.id.set_userphone_edit, "13800000002");
		click(p, R.id.get_security_code_bt);
		// A number that is already registered gets no code.
		toast(p.getString(R.string.is_registed));
		type(p, R.id.set_userphone_edit, "13900000011");
		click(p, R.id.get_security_code_bt);
		type(p, R.id.security_code_edit, sms("13900000011"));
		click(p, R.id.set_userphone_bt);
		TestServer.idleUntil(p::isFinishing);
		assertEquals("13900000011", field("U0001", "phone"));
		back(a, p);
		// Handing the result back makes the profile finish and sign U0001 off, so a phone change
		// forces a new login.
		TestServer.idleUntil(() -> a.isFinishing() && signedOff());
		assertTrue(loggedOut());
	}

	@Test
	public void phoneChangeRefusedKeepsTheOldNumber() {
		UserInfoActivity a = go(home(), R.id.btn_user_image, UserInfoActivity.class);
		String shown = text(a, R.id.tv_phone);
		SetUserPhoneActivity p = go(a, R.id.rl_phone, SetUserPhoneActivity.class);
		type(p, R.id.set_userphone_edit, "13900000011");
		click(p, R.id.get_security_code_bt);
		type(p, R.id.security_code_edit, sms("13900000011"));
		user("U0002").addProperty("phone", "13900000011"); // meanwhile the other account takes the number
		click(p, R.id.set_userphone_bt);
		toast("该手机号已注册");
		TestServer.idleUntil(p::isFinishing);
		back(a, p);
		// The refused change leaves both the shown number and the server record as they were.
		assertEquals(shown, text(a, R.id.tv_phone));
		assertFalse(a.isFinishing());
		assertEquals("13800000001", field("U0001", "phone"));
	}

	@Test
	public void logOutFromTheProfile() throws Exception {
		MainActivity main = home();
		TestServer.idleUntil(() -> main.findViewById(R.id.vp_car).getVisibility() == View.VISIBLE); // the two cars
		UserInfoActivity a = go(main, R.id.btn_user_image, UserInfoActivity.class);
		click(a, R.id.btn_exit_account);
		TestServer.idleUntil(() -> a.isFinishing() && signedOff());
		assertTrue(loggedOut());
		// Logging out deletes the local user row.
		assertNull(TApplocation.db.findFirst(Selector.from(UserInfoEntity.class)));
		back(main, a);
		// Back on home, the car pager is hidden and the not-logged-in view is shown.
		assertEquals(View.GONE, main.findViewById(R.id.vp_car).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_nologin).getVisibility());
	}

	@Test
	public void logOutAndInAsTheOtherUserOnTheSameHome() {
		MainActivity main = home();
		UserInfoActivity a = go(main, R.id.btn_user_image, UserInfoActivity.class);
		click(a, R.id.btn_exit_account);
		TestServer.idleUntil(() -> a.isFinishing() && signedOff());
		back(main, a);
		LoginActivity login = go(main, R.id.iv_user_image, LoginActivity.class);
		type(login, R.id.et_phone, "13800000002");
		type(login, R.id.et_pwd, "654321");
		// On the login screen, btn_register submits the login.
		click(login, R.id.btn_register);
		TestServer.idleUntil(login::isFinishing);
		// Waits for home's requests for the new user to be answered.
		TestServer.settle();
		// Home now shows U0002's name.
		assertEquals("阿华", text(main, R.id.tv_user_name));
		assertEquals("U0002", UserInfoManager.getInstance().getUserInfoEntity().getUserId());
		assertEquals("0.00 " + main.getString(R.string.you_bi), text(main, R.id.tv_xing_number)); // U0002's U-coins
	}
}
