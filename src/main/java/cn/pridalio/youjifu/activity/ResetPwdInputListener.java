package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.view.SixEditText;

/** First entry of the reset pay password: on to entering it again. */
class ResetPwdInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_WangJi_2 activity;

	ResetPwdInputListener(SetPayPasswordActivity_WangJi_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		Intent intent = new Intent(activity, SetPayPasswordActivity_WangJi_3.class);
		intent.putExtra("password", password);
		activity.startActivity(intent);
		activity.finish();
	}
}
