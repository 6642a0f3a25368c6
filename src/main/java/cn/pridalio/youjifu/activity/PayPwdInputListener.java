package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.SixEditText;

/** Second entry of the changed pay password: compared with the first and, when equal, submitted. */
class PayPwdInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_JiDe_3 activity;

	PayPwdInputListener(SetPayPasswordActivity_JiDe_3 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		activity.submitPassword(password);
	}
}
