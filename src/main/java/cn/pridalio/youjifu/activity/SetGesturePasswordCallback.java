package cn.pridalio.youjifu.activity;

import android.app.Dialog;

/** Reply of member/setTouchPassword.htm in the safety settings: as after register, and the switch shows on. */
class SetGesturePasswordCallback extends SetTouchPasswordCallback {
	private final SafeSettingActivity activity;

	SetGesturePasswordCallback(SafeSettingActivity activity, String gesture, Dialog dialog) {
		super(activity, gesture, dialog);
		this.activity = activity;
	}

	@Override
	void onSet() {
		activity.gestureEnabled = true;
		activity.gestureSwitch.setOpened(true);
		activity.showToast("手势密码设置成功");
	}
}
