package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Signature field: the counter under it shows the characters used of the 30 allowed. */
class SignatureTextWatcher implements TextWatcher {
	private final PersonalizedSignatureActivity activity;

	SignatureTextWatcher(PersonalizedSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.tvNum.setText(s.length() + "/30");
	}
}
