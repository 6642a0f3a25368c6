package cn.pridalio.youjifu.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import cn.pridalio.youjifu.R;

/** "No network connection" notice shown when a request fails for lack of network. */
public class ChangeConnectionDialog {
	private final AlertDialog dialog;

	public ChangeConnectionDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setMessage(R.string.no_connection)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
