package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.view.SwitchView;

/**
 * Gesture-password switch of the safety settings: on asks for a new gesture when the user has none,
 * otherwise the server is told to use (or stop using) the gesture password.
 */
class GestureSwitchListener implements SwitchView.OnStateChangedListener {
	private final SafeSettingActivity activity;

	GestureSwitchListener(SafeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void toggleToOn(View view) {
		if (SessionManager.getInstance().hasGesturePassword()
				|| "01".equals(SessionManager.getInstance().getUser().getTouchpwdSetFlag())) {
			activity.setTouchPasswordEnabled(true);
		} else {
			activity.changingGesture = false;
			activity.gestureSwitch.setOpened(false);
			activity.showWheelDialogWithOptions(1, activity.new GestureDismissListener(),
					activity.new GesturePasswordDialogCallback(), activity, false);
		}
	}

	@Override
	public void toggleToOff(View view) {
		activity.setTouchPasswordEnabled(false);
	}
}
