package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Amount not taking part in the discount: the amount to pay is worked out again. */
class NoDiscountInputWatcher implements TextWatcher {
	private final ScanYHActivity activity;

	NoDiscountInputWatcher(ScanYHActivity activity) {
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
		activity.noDiscountInput = s.toString();
		activity.refreshAmounts();
	}
}
