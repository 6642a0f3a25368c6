/*
 * Base screen for the app's activities: it sets up shared dialogs, analytics, keyboard hiding and
 * a gesture re-lock when the user comes back to the app. onResume registers a receiver for
 * connectivity changes and for a custom gesture-check broadcast, and onPause removes it; while it
 * is registered, network changes reach onNetworkChanged, which subclasses can override.
 * onUserLeaveHint stores the leave time in preferences, and the next onResume compares it with the
 * current time to decide whether to open the wheel dialog in verify mode. A gesture entered there
 * is encrypted and posted to the login service, and GestureLoginHandler receives the reply.
 */
package cn.pridalio.youjifu.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.callback.GestureCallback;
import cn.pridalio.youjifu.callback.KeyboardHideListener;
import cn.pridalio.youjifu.callback.NetworkChangeListener;
import cn.pridalio.youjifu.manager.SessionManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetLoginGesturePWDEntity;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.view.MessageDialog;
import cn.pridalio.youjifu.view.wheel.ProgressDialog;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class BaseActivity extends FragmentActivity implements
		NetworkChangeListener, KeyboardHideListener {
	public com.google.gson.Gson gson = new com.google.gson.Gson();
	private ConnectionChangeReceiver receiver;
	private NetworkChangeListener networkListener;
	private Date leaveDate, resumeDate;
	/**
	 * Backed by the "gesturepassword" preferences file, which holds dateForBackground
	 * (milliseconds when the user last left) and isLeave (whether the app was left since the last
	 * resume).
	 */
	private SharedPreferences prefs;
	ProgressDialog progressDialog;
	public MessageDialog messageDialog;
	private Toast toast;
	public WheelPickerDialog2 wheelDialog;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is made translucent from KitKat on, so subclasses size a view_status
		// placeholder to the status bar height to keep their content below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Any exception while building the dialogs or reading preferences closes the activity
		// instead of leaving it half set up.
		try {
			progressDialog = new ProgressDialog(this);
			messageDialog = new MessageDialog(this);
			String message = "加载中，请稍候";
			messageDialog.setMessage(message);
			prefs = getSharedPreferences("gesturepassword", MODE_PRIVATE);
			MobclickAgent.setDebugMode(true);
			MobclickAgent.setCatchUncaughtExceptions(true);
		} catch (Exception e) {
			finish();
		}
	}

	private void registerConnectionReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The custom action shares this receiver, so gesture-check broadcasts are only handled
		// while the activity is resumed.
		filter.addAction("need to verify gesture");
		receiver = new ConnectionChangeReceiver();
		this.registerReceiver(receiver, filter);
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The device counts as connected when either the mobile or the Wi-Fi network reports
			// connected; a missing NetworkInfo counts as disconnected.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((gprs == null || !gprs.isConnected())
						&& (wifi == null || !wifi.isConnected())) {
					if (networkListener != null) {
						networkListener.onNetworkChanged(false);
					}
				} else {
					if (networkListener != null) {
						networkListener.onNetworkChanged(true);
					}
				}

			} else if (intent.getAction().equals("need to verify gesture")) {
				// A logged-in user with a gesture password gets the verify dialog; anyone else is
				// sent to LogInActivity.
				if (CommonUtil.isLoggedIn() && SessionManager.getInstance().hasGesturePassword() == true) { 
					showWheelDialogWithCallback(WheelPickerDialog2.VERIFY, new EmptyDismissListener(),
							new GestureVerifyCallback());
				} else {
					startActivity(new Intent(BaseActivity.this,
							LogInActivity.class));
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked for keyboard hiding. onKeyboardHidden runs only when
		// hideSoftInputFromWindow reports that the keyboard was actually hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, event)) {
				InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				if (im != null
						&& im.hideSoftInputFromWindow(
								v.getWindowToken(),
								InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
					onKeyboardHidden();
				}

			}
			return super.dispatchTouchEvent(event);
		} else {
			// Other actions go to the window first and fall back to onTouchEvent when nothing
			// there consumes them.
			if (getWindow().superDispatchTouchEvent(event)) {
				return true;
			}
			return onTouchEvent(event);
		}

	}

	/**
	 * Returns false when nothing is focused or the focus is not an EditText, so the keyboard stays
	 * up. The bounds are strict: for a field at (100,200) sized 300x80, only touches with
	 * 100<x<400 and 200<y<280 count as inside, and a touch exactly on an edge counts as outside.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean is2Hide = true;
		if (v == null || !(v instanceof EditText))
			return false;
		int[] coordinates = new int[2];
		v.getLocationInWindow(coordinates);
		int leftEditBorderLeft = coordinates[0];
		int rightEditBorderTop = coordinates[1];
		int leftEditBorderRight = leftEditBorderLeft + v.getWidth();
		int leftEditBorderBottom = rightEditBorderTop + v.getHeight();
		if ((event.getX() > leftEditBorderLeft)
				&& (event.getX() < leftEditBorderRight)
				&& (event.getY() > rightEditBorderTop)
				&& (event.getY() < leftEditBorderBottom)) {
			is2Hide = false;
		}
		return is2Hide;
	}

	@Override
	public void onNetworkChanged(boolean isConnect) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
		// Clearing the listener and unregistering here pairs with the registration in onResume, so
		// each resume registers exactly one receiver.
		setNetworkListener(null);
		unregisterReceiver(receiver);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sets this activity as the listener, so connectivity changes reach this activity's own
		// onNetworkChanged.
		setNetworkListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerConnectionReceiver();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
		// dateForBackground defaults to 0 and isLeave to false, so without a recorded leave no
		// prompt is shown.
		long before = prefs.getLong("dateForBackground", 0);
		boolean needVerify = SessionManager.getInstance().getGestureSetting().isSwitchGesture();
		boolean isLeave = prefs.getBoolean("isLeave", false);
		resumeDate = new Date(System.currentTimeMillis());
		long dval = resumeDate.getTime() - before;
		// Thirty minutes in milliseconds (1,800,000). For example, leaving at time T and resuming
		// at T plus 31 minutes gives dval = 1,860,000, which is above the limit.
		long half_hours = 60 * 30 * 1000;
		// Ask for the gesture again after more than half an hour in the background
		if (dval > half_hours && needVerify && isLeave) {
			showWheelDialogWithCallback(WheelPickerDialog2.VERIFY, new EmptyDismissListener(),
					new GestureVerifyCallback());
		}
		// isLeave is reset on every resume, so returning from another screen of the app later does
		// not prompt again until onUserLeaveHint sets it.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLeave", false);
		editor.commit();

	}

	/**
	 * No-op listener for dialog calls that require a dismiss listener.
	 */
	class EmptyDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
		}

	}

	// 传递网络变化状态
	void setNetworkListener(NetworkChangeListener callback) {
		this.networkListener = callback;
	}

	// 收起软键盘
	@Override
	public void onKeyboardHidden() {
	}

	public void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the one on screen instead of queuing
		// behind it. It is built on the application context.
		if (toast != null) {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast = Toast.makeText(Mapplication.appContext, msg,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void showWheelDialog(int operateType) {
		// A new dialog is created only when none is showing; a call made while one is open is
		// ignored, together with its listener and callback.
		if (wheelDialog == null || !wheelDialog.isShowing()) {
			wheelDialog = new WheelPickerDialog2(this, operateType);
			wheelDialog.show();
		}
	}

	public void showWheelDialogWithDismiss(int operateType,
			DialogInterface.OnDismissListener listener) {
		if (wheelDialog == null || !wheelDialog.isShowing()) {
			wheelDialog = new WheelPickerDialog2(this, operateType);
			wheelDialog.setOnDismissListener(listener);
			wheelDialog.show();
		}
	}

	public void showWheelDialogWithOptions(int operateType,
			DialogInterface.OnDismissListener listener,
			GestureCallback callback, WheelPickerDialog2.ToggleListener toggle,
			boolean gestureOn) {
		if (wheelDialog == null || !wheelDialog.isShowing()) {
			wheelDialog = new WheelPickerDialog2(this, operateType, callback);
			wheelDialog.setOnDismissListener(listener);
			wheelDialog.show();
			// Gesture state and the toggle listener are applied after show().
			wheelDialog.setGestureOn(gestureOn);
			wheelDialog.setToggleListener(toggle);
		}
	}

	public void showWheelDialogWithCallback(int operateType,
			DialogInterface.OnDismissListener listener, GestureCallback callback) {
		if (wheelDialog == null || !wheelDialog.isShowing()) {
			wheelDialog = new WheelPickerDialog2(this, operateType, callback);
			wheelDialog.setOnDismissListener(listener);
			wheelDialog.show();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Android calls this when the user leaves on their own, for example with Home. commit()
		// writes synchronously, so the timestamp is stored before the app goes to the background.
		SharedPreferences.Editor editor = prefs.edit();
		leaveDate = new Date(System.currentTimeMillis());
		editor.putLong("dateForBackground", leaveDate.getTime());
		editor.putBoolean("isLeave", true);
		editor.commit();
	}

	class GestureVerifyCallback implements GestureCallback {

		@Override
		public void onInputSubmitted(Dialog dialog, String wrongImgId,
				String allImgId) {
		}

		@Override
		public void onInputCancelled(Dialog dialog, String wrongImgId) {
		}

		/**
		 * Only a completed gesture acts; the submitted and cancelled events do nothing here.
		 */
		@Override
		public void onPasswordEntered(Dialog dialog, String msg, int size) {
			loginByGesturePassword(msg);
		}

	}

	private void loginByGesturePassword(String gesturePWD1) {
		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request carries the current user's id and the gesture, encrypted with
		// CryptoKeys.DEFAULT_KEY, encoded, and upper-cased.
		NetLoginGesturePWDEntity reqEntity = new NetLoginGesturePWDEntity();
		reqEntity.userId = SessionManager.getInstance().getUser().getUserId();
		try {
			reqEntity.password =CryptoUtil.encode(CryptoUtil.encrypt(gesturePWD1.getBytes(), CryptoKeys.DEFAULT_KEY)).toUpperCase();

		} catch (Exception e) {
			// If encryption throws, a toast reports it and the remaining steps still run.
			e.printStackTrace();
			showToast("加密错误");
		}
		// The raw gesture is stored in the session's gesture setting before the server replies.
		SessionManager.getInstance().getGestureSetting().setGesturePassword(gesturePWD1);

		HttpNet httpConnect = new HttpNet(
				new GestureLoginHandler(this),
				"http://ws.service.example:10611/webserver/api/security/loginByTouchPassword.htm");
		String param = httpConnect.getJsonString(reqEntity);
		httpConnect.Connect(param);
	}
}
