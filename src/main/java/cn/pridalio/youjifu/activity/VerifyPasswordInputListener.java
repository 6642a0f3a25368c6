package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.SixEditText;

/** The current pay password entered: it is checked with the server. */
class VerifyPasswordInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_JiDe_1 activity;

	VerifyPasswordInputListener(SetPayPasswordActivity_JiDe_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		activity.verifyPassword(password);
	}
}
