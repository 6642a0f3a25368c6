package cn.pridalio.youjifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.SwitchView;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;
import server.StubServer;

/** The session the other version's login and gesture replies leave, as the gesture settings screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesV2Test {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
		SessionManager.getInstance().clearUser();
		SessionManager.getInstance().setLogin(false);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through LogInActivity, then opens the gesture settings from MainActivity's My tab. */
	private static SafeSettingActivity safeSettings(String phone, String password) {
		LogInActivity login = open(LogInActivity.class, null);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(login::isFinishing);
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rl_my).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		return (SafeSettingActivity) go(go(go(main, R.id.ib_set), R.id.rl_safe), R.id.rl_shoushi);
	}

	private static Activity go(Activity a, int id) {
		a.findViewById(id).performClick();
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static WheelPickerDialog2 gestureDialog(WheelPickerDialog2 not) {
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WheelPickerDialog2
				&& ShadowDialog.getLatestDialog() != not && ShadowDialog.getLatestDialog().isShowing());
		return (WheelPickerDialog2) ShadowDialog.getLatestDialog();
	}

	private static void toast(String text) {
		TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private JsonObject user(String phone) {
		for (JsonElement e : server.state.data.getAsJsonArray("users")) {
			if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void loginCarriesTheGestureLockIntoTheSession() {
		SafeSettingActivity a = safeSettings("13800000001", "123456");
		SwitchView lock = (SwitchView) a.findViewById(R.id.iv_switch_gesture_password);
		assertTrue(lock.isOpened());
		View change = a.findViewById(R.id.rl_change_gesture_password);
		assertTrue(change.isShown());
		tap(lock);
		TestServer.idleUntil(() -> !change.isShown());
		assertFalse(user("13800000001").get("touchOn").getAsBoolean());
		tap(lock);
		TestServer.idleUntil(change::isShown);
		assertTrue(user("13800000001").get("touchOn").getAsBoolean());
	}

	@Test
	public void aGestureSetOnTheScreenIsThenChanged() {
		SafeSettingActivity a = safeSettings("13800000002", "654321");
		tap(a.findViewById(R.id.iv_switch_gesture_password));
		WheelPickerDialog2 set = gestureDialog(null);
		set.onGestureCodeInput("12369");
		set.onGestureCodeInput("12369");
		toast("手势密码设置成功");
		a.findViewById(R.id.rl_change_gesture_password).performClick();
		WheelPickerDialog2 verify = gestureDialog(set);
		verify.onGestureCodeInput("12369");
		WheelPickerDialog2 change = gestureDialog(verify);
		change.onGestureCodeInput("74123");
		change.onGestureCodeInput("74123");
		toast("手势密码修改成功");
		assertEquals("74123", user("13800000002").get("touchPsw").getAsString());
		assertFalse(change.isShowing());
	}
}
