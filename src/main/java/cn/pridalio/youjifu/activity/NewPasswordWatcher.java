package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/** New password field of the reset-password screen: its clear icon shows while the field holds text. */
class NewPasswordWatcher implements TextWatcher {
	private final ImageView clearIcon;

	NewPasswordWatcher(SetPasswordActivity_2 activity) {
		this.clearIcon = activity.deleteNewPwdIcon;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
