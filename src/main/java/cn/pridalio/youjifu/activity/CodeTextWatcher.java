package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/** Sms code field of the register screen: its clear icon shows while the field holds text. */
class CodeTextWatcher implements TextWatcher {
	private final ImageView clearIcon;

	CodeTextWatcher(RegisterVerificationCodeActivity activity) {
		this.clearIcon = activity.clearCodeIcon;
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
