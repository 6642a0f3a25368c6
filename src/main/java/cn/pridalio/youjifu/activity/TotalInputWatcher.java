package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Total amount of the discount bill: the amount to pay is worked out again. */
class TotalInputWatcher implements TextWatcher {
	private final ScanYHActivity activity;

	TotalInputWatcher(ScanYHActivity activity) {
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
		activity.totalInput = s.toString();
		activity.refreshAmounts();
	}
}
