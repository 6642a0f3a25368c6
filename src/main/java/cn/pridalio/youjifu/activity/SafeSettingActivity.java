/*
 * Security settings for the gesture (touch) password: a switch to turn it on or off, a row to
 * change the pattern, and a switch for the pattern track. Starting state comes from the session
 * config for the gesture and from the "switchtrack" key in the "gesturepassword" preferences for
 * the track. Changing the pattern opens WheelPickerDialog2 in VERIFY mode. Its callback first
 * verifies the current pattern, which saves the encrypted old pattern in encryptedPassword, and
 * then on confirm either sets or modifies the pattern, with modify sending that saved value as the
 * old password. Dismissing the dialog makes the two rows' visibility match gestureEnabled.
 */
package cn.pridalio.youjifu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.callback.GestureCallback;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetGesturePWDEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetModfiyGesturePWDEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetOpenTouchPWDEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetVerifyPWDEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SwitchView;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2.ToggleListener;

public class SafeSettingActivity extends BaseActivity implements View.OnClickListener,ToggleListener {
	/**
	 * Equal to Android's View.GONE, so hidden rows take no layout space.
	 */
	public static final int HIDDEN_VISIBILITY = 8;
	private TitleBar titleBar;
	RelativeLayout changePasswordLayout;
	SwitchView gestureSwitch;
	RelativeLayout trackLayout;
	SwitchView trackSwitch;
	boolean gestureEnabled;
	SharedPreferences prefs2;
	private boolean trackEnabled;
	boolean changingGesture;
	/**
	 * Shared between verifyTouchPassword, which writes it, and modifyTouchPassword's caller, which
	 * sends it as the old password; it stays null until a verify has run.
	 */
	private String encryptedPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_setting);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			// prefs2 must be set before initViews and before any dismiss, because both read
			// "switchtrack" through it.
			prefs2 = getSharedPreferences("gesturepassword", MODE_PRIVATE);
			gestureEnabled = SessionManager.getInstance().getConfig().isSwitchGesture();
			trackEnabled = prefs2.getBoolean("switchtrack", false);
			initViews();
			// The title bar is set up after initViews, so an exception there skips it and the
			// screen is closed.
			titleBar = new TitleBar(findViewById(R.id.top_in));
			titleBar.setTitle("安全设置");
			titleBar.bindBackButton(this);
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initViews() {
		changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_change_gesture_password);
		changePasswordLayout.setOnClickListener(this);
		// When the gesture is off at startup, both the change-pattern row and the track row are
		// hidden.
		if (!gestureEnabled) {
			changePasswordLayout.setVisibility(HIDDEN_VISIBILITY);
		}
		trackLayout = (RelativeLayout) findViewById(R.id.rl_gesture_track);
		if (!gestureEnabled) {
			trackLayout.setVisibility(HIDDEN_VISIBILITY);
		}
		// The switches are set to the loaded values before their listeners are attached.
		gestureSwitch = (SwitchView) findViewById(R.id.iv_switch_gesture_password);
		gestureSwitch.setOpened(gestureEnabled);
		gestureSwitch.setOnStateChangedListener(new GestureSwitchListener(this));
		trackSwitch = (SwitchView) findViewById(R.id.sv_gesture_track);
		trackSwitch.setOpened(trackEnabled);
		trackSwitch.setOnStateChangedListener(new TrackSwitchListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rl_change_gesture_password:
			changingGesture = true;
			// changingGesture is set first so that onGestureToggled leaves the gesture switch
			// alone during the change flow.
			showWheelDialogWithOptions(WheelPickerDialog2.VERIFY, new GestureDismissListener(),new GesturePasswordDialogCallback(),this,true);
			break;
		}
	}
	
	class GesturePasswordDialogCallback implements GestureCallback{
		@Override
		public void onPasswordStringNoop(Dialog dialog,String pendingData, String string) {
		}
		@Override
		public void onPasswordConfirmed(Dialog dialog,String pendingData) {
			// A set-flag of "00" sends the confirmed pattern as a new touch password; any other
			// value goes through modify, using the encrypted old pattern saved by the last verify.
			if (SessionManager.getInstance().getUser().getTouchpwdSetFlag().equals("00")){
				setTouchPassword(dialog,pendingData);
			}else {
				modifyTouchPassword(dialog, pendingData, encryptedPassword);
			}
		}
		@Override
		public void onPasswordIntRequested(Dialog dialog,String pendingData, int i) {
			// The request id from the dialog is passed through to VerifyGesturePasswordCallback.
			verifyTouchPassword(dialog,pendingData,i);
		}
	}
	
	private void setTouchPassword(final Dialog dialog,String pendingData) {
		NetGesturePWDEntity entity = new NetGesturePWDEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		try {
			entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(pendingData.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		HttpNet httpNet = new HttpNet(new SetGesturePasswordCallback(this,pendingData, dialog), "http://ws.server.example:10611/webserver/api/member/setTouchPassword.htm");
		httpNet.Connect(httpNet.getJsonString(entity));
	}
	
	/**
	 * The new pattern is encrypted with the same key and hex scheme as verify, so oldPassword and
	 * newPassword are in the same form.
	 */
	private void modifyTouchPassword(final Dialog dialog,String pendingData,String oldPassword){
		NetModfiyGesturePWDEntity entity = new NetModfiyGesturePWDEntity();
		try {
			entity.newPassword = CryptoUtil.toHex(CryptoUtil.encrypt(pendingData.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
			entity.oldPassword = oldPassword;
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		HttpNet httpNet = new HttpNet(new ModifyGesturePasswordCallback(this,pendingData, dialog), "http://ws.server.example:10611/webserver/api/member/modifyTouchPassword.htm");
		httpNet.Connect(httpNet.getJsonString(entity));
	}
	
	private void verifyTouchPassword(final Dialog dialog,String pendingData, final int requestID){
		NetVerifyPWDEntity entity = new NetVerifyPWDEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		try {
			// The encrypted pattern is kept in the field before the request is sent, so it is
			// stored whatever the server replies.
			encryptedPassword = CryptoUtil.toHex(CryptoUtil.encrypt(pendingData.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
			entity.password = encryptedPassword;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The loading text is set before the dialog is shown; a failure to show is printed and the
		// request still goes out.
		messageDialog.setMessageText(getString(R.string.loading));
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpNet httpNet = new HttpNet(new VerifyGesturePasswordCallback(this,requestID), "http://ws.server.example:10611/webserver/api/security/verifyTouchPassword.htm");
		httpNet.Connect(httpNet.getJsonString(entity));
	}

	@Override
	public void onGestureToggled() {
		if (!changingGesture) {
			gestureEnabled = !gestureEnabled;
			gestureSwitch.setOpened(gestureEnabled);
		}
	}
	
	/**
	 * When gesture is on, the rows are shown and the track switch is brought back to the stored
	 * "switchtrack" value, calling setOpened only when the switch differs from it.
	 */
	class GestureDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (!gestureEnabled) {
				trackLayout.setVisibility(HIDDEN_VISIBILITY);
				changePasswordLayout.setVisibility(HIDDEN_VISIBILITY);
			} else {
				trackLayout.setVisibility(View.VISIBLE);
				changePasswordLayout.setVisibility(View.VISIBLE);
				if (!prefs2.getBoolean("switchtrack", false)) {
					if (trackSwitch.isOpened()) {
						trackSwitch.setOpened(false);
					}
				} else {
					if (!trackSwitch.isOpened()) {
						trackSwitch.setOpened(true);
					}
				}
			}
		}
	}
	
	
	/**
	 * request is the wanted on/off state; it is sent as entity.value and also given to
	 * OpenTouchPasswordCallback for handling the reply.
	 */
	protected void setTouchPasswordEnabled(boolean request) {
		NetOpenTouchPWDEntity entity = new NetOpenTouchPWDEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		entity.value = request;
		HttpNet httpNet = new HttpNet(new OpenTouchPasswordCallback(this,request), "http://ws.server.example:10611/webserver/api/member/openTouchPwdUseFlagByUserId.htm");
		httpNet.Connect(httpNet.getJsonString(entity));
	}
}
