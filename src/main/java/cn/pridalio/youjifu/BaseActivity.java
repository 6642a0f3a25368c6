/*
 * Base for the app's screens. onCreate sets the window modes, turns on MobclickAgent reporting,
 * loads the stored user info and registers a connectivity receiver, so subclasses must call
 * super.onCreate before they use mHint, mHintDialog or userInfoEnity. The receiver forwards
 * network state to the current ConnectionChange, which is this activity from onStart or onResume
 * until onPause; subclasses override Change to react. Foreground callbacks store the time the app
 * went to the background in the "gesturepassword" preferences. When the app comes back after more
 * than five minutes with the gesture switch on, they open the gesture password screen.
 */
package cn.pridalio.youjifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.view.HintView;
import cn.pridalio.youjifu.view.wheel.ChangeConnectionDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class BaseActivity extends FragmentActivity implements
		View.OnFocusChangeListener, TextView.OnEditorActionListener, ConnectionChange,
		Foreground.Listener {

	public HintView mHint;
	protected Display mScreenSize;
	protected UserInfoManager userInfoMan;
	public UserInfoEntity userInfoEnity;
	private ConnectionChangeReceiver myReceiver;
	public ChangeConnectionDialog mHintDialog;
	/**
	 * Current receiver of connectivity reports. It is null while the screen is paused, and reports
	 * are dropped then.
	 */
	private ConnectionChange change;
	private SharedPreferences sharedPreferences;
	private Date dateForBackground;
	private Date dateForForeground;

	public Foreground foreground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = getSharedPreferences("gesturepassword",
				Context.MODE_PRIVATE);
		
		// 进入页面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// 手机自制系统栏沉系统栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		MobclickAgent.setDebugMode(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
		init();
		registerReceiver();
	}

	/**
	 * If loading the user info throws, a fresh entity is created and marked logged out. In both
	 * cases the entity is saved back at the end.
	 */
	private void init() {

		mHintDialog = new ChangeConnectionDialog(this);
		mHint = new HintView(this);

		// 初始化登录用户信息
		try {
			userInfoMan = UserInfoManager.getInstance();
			userInfoMan.isFirstStart();
			userInfoEnity = userInfoMan.getUserInfoEntity();
		} catch (Exception e) {
			userInfoMan.initUserInfoEntity();
			userInfoEnity = userInfoMan.getUserInfoEntity();
			userInfoMan.setLoginState(false);
			Log.exception(e);
		}

		WindowManager wm = getWindowManager();
		mScreenSize = wm.getDefaultDisplay();

		userInfoMan.saveUserInfo(userInfoEnity);

	}

	/** toast弹出 */
	public void toastInfo(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Any listed editor action, or an Enter key, hides the soft keyboard. Returning false
		// leaves the action to the view's default handling.
		if (actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_NONE
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_PREVIOUS
				|| actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint moves into the tag while the field has focus and comes back when focus is lost.
		// The view must be an EditText with a hint and must gain focus before it loses it.
		EditText textView = (EditText) v;
		if (hasFocus) {
			String hint = textView.getHint().toString();
			textView.setTag(hint);
			textView.setHint("");
		} else {
			String hint = textView.getTag().toString();
			textView.setHint(hint);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);

		// Registers for app foreground and background callbacks on each resume.
		foreground = Foreground.get();
		foreground.addListener(this);
		setConnectionListener(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
		// The listener is set in onStart and onResume and cleared here, so connectivity changes
		// are reported only while the screen is resumed.
		setConnectionListener(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setConnectionListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver that onCreate registered, so each registration has one matching
		// unregister.
		unregisterReceiver();
	}

	/**
	 * 注册网络状态变化广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(myReceiver);
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The network counts as down only when neither mobile nor Wi-Fi is connected. A
			// missing mobile entry counts as not connected.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
				if (change != null)
					change.Change(false);
			} else {
				if (change != null)
					change.Change(true);
			}
		}
	}

	public void setConnectionListener(ConnectionChange change) {
		this.change = change;
	}

	@Override
	public void Change(boolean status) {
	}

	@Override
	public void onBecameForeground() {

		long dateForBackgroundTime = sharedPreferences.getLong(
				"dateForBackground", 0);
		boolean switchGesture = sharedPreferences.getBoolean("switchgesture",
				false);
		dateForForeground = new Date(System.currentTimeMillis());
		Intent intent = new Intent(BaseActivity.this,
				GesturePassWordSettingActivity.class);
		// A gap of more than 300000 ms (5 minutes) since the stored background time opens the
		// gesture screen; being away 6 minutes gives 360000. With no stored time the default 0
		// makes the gap exceed the limit, so the screen opens whenever the switch is on.
		if (dateForForeground.getTime() - dateForBackgroundTime > 5 * 60 * 1000
				&& switchGesture) {
			startActivity(intent);
		}
	}

	@Override
	public void onBecameBackground() {

		SharedPreferences.Editor editor = sharedPreferences.edit();
		dateForBackground = new Date(System.currentTimeMillis());
		editor.putLong("dateForBackground", dateForBackground.getTime());
		// commit writes the value to storage before it returns.
		editor.commit();
	}
}
