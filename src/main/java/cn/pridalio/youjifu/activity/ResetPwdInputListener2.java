package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.SixEditText;

/** Second entry of the reset pay password: compared with the first and, when equal, submitted. */
class ResetPwdInputListener2 implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_WangJi_3 activity;

	ResetPwdInputListener2(SetPayPasswordActivity_WangJi_3 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		activity.submitPassword(password);
	}
}
