package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.view.SixEditText;

/** First entry of the changed pay password: on to entering it again. */
class ConfirmPasswordInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_JiDe_2 activity;

	ConfirmPasswordInputListener(SetPayPasswordActivity_JiDe_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		Intent intent = new Intent(activity, SetPayPasswordActivity_JiDe_3.class);
		intent.putExtra("password", password);
		activity.startActivity(intent);
		activity.finish();
	}
}
