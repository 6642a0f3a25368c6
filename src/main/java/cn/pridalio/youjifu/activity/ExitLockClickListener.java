package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.view.View;

/** "释放并退出" of the seat screen's dialog: the locked seats are released (the screen then closes). */
class ExitLockClickListener implements View.OnClickListener {
	private final SeatSelectionActivity activity;
	private final AlertDialog dialog;

	ExitLockClickListener(SeatSelectionActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.releaseLock();
	}
}
