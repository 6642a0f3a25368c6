package cn.pridalio.youjifu.activity;

import android.app.Dialog;
import android.view.View;

/** "Exit" button of the register screen's phone dialog: closes the dialog. */
class DialogExitClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogExitClickListener(RegisterVerificationCodeActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
