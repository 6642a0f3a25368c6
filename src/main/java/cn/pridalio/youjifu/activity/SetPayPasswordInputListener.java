package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.SixEditText;

/** Second entry of the new pay password: compared with the first and, when equal, set. */
class SetPayPasswordInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_4 activity;

	SetPayPasswordInputListener(SetPayPasswordActivity_4 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		activity.submitPassword(password);
	}
}
