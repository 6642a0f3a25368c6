/*
 * Sets the activity's switch to the state the user toggled it to. Nothing else is saved or sent
 * here.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.view.SwitchView;

/** Switch of the payment settings: follows the user's tap. */
class GestureSwitchListener2 implements SwitchView.OnStateChangedListener {
	private final SetPayType activity;

	GestureSwitchListener2(SetPayType activity) {
		this.activity = activity;
	}

	@Override
	public void toggleToOn(View view) {
		activity.gestureSwitch.setOpened(true);
	}

	@Override
	public void toggleToOff(View view) {
		activity.gestureSwitch.setOpened(false);
	}
}
