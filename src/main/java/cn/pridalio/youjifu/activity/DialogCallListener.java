/*
 * Keeps the dialog and number it was created with. It closes the dialog first, then hands the
 * activity and number to CommonUtil.callPhone.
 */
package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.pridalio.youjifu.util.CommonUtil;

/** "Call" of the car-park call dialog: dials the car park. */
class DialogCallListener implements View.OnClickListener {
	private final GarageSearchActivity activity;
	private final AlertDialog dialog;
	/**
	 * Used exactly as given; no check is made here.
	 */
	private final String phone;

	DialogCallListener(GarageSearchActivity activity, AlertDialog dialog, String phone) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CommonUtil.callPhone(activity, phone);
	}
}
