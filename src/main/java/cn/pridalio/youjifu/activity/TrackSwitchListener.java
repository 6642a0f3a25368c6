/*
 * Each toggle first writes the new state under "switchtrack" in prefs2, then sets the switch to
 * match, so the stored flag and the shown switch agree.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.view.SwitchView;

/** "Show gesture track" switch of the safety settings: kept in the gesture preferences. */
class TrackSwitchListener implements SwitchView.OnStateChangedListener {
	private final SafeSettingActivity activity;

	TrackSwitchListener(SafeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void toggleToOn(View view) {
		// commit writes synchronously, so the flag is saved before the switch is redrawn.
		activity.prefs2.edit().putBoolean("switchtrack", true).commit();
		activity.trackSwitch.setOpened(true);
	}

	@Override
	public void toggleToOff(View view) {
		activity.prefs2.edit().putBoolean("switchtrack", false).commit();
		activity.trackSwitch.setOpened(false);
	}
}
