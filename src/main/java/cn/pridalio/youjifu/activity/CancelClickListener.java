package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.view.View;

/** "Cancel" of the give-away confirmation: the dialog closes. */
class CancelClickListener implements View.OnClickListener {
	private final AlertDialog dialog;

	CancelClickListener(MyCardDetailsActivity_1 activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
