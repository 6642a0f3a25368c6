package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.net.CallBack;

/** Reply of activity/runRules.htm (register step): the registered user goes to the home screen. */
class RunRulesCallback implements CallBack {
	private final RegisterVerificationCodeActivity activity;

	RunRulesCallback(RegisterVerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
