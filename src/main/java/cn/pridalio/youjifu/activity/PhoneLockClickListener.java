package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.pridalio.youjifu.util.CommonUtil;

/** "联系客服" of the seat screen's release dialog: closes it and opens the customer service. */
class PhoneLockClickListener implements View.OnClickListener {
	private final SeatSelectionActivity activity;
	private final AlertDialog dialog;

	PhoneLockClickListener(SeatSelectionActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CommonUtil.contactCustomerService(activity);
	}
}
