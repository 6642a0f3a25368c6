package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.view.SixEditText;

/** First entry of the new pay password: on to entering it again. */
class PayPasswordInputListener implements SixEditText.OnEditTextListener {
	private final SetPayPasswordActivity_3 activity;

	PayPasswordInputListener(SetPayPasswordActivity_3 activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		Intent intent = new Intent(activity, SetPayPasswordActivity_4.class);
		intent.putExtra("password", password);
		activity.startActivity(intent);
		activity.finish();
	}
}
