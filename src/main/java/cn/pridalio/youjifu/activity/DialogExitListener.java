/*
 * Only dismisses the dialog. The activity passed in is not kept, and nothing else on the screen
 * changes.
 */
package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.view.View;

/** "Cancel" of the car-park call dialog. */
class DialogExitListener implements View.OnClickListener {
	private final AlertDialog dialog;

	DialogExitListener(GarageSearchActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
