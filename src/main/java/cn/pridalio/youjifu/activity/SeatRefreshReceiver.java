package cn.pridalio.youjifu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pridalio.youjifu.session.SessionManager;

/** The seat screen's phone follows a phone edited elsewhere, or the phone of a user who just logged in. */
class SeatRefreshReceiver extends BroadcastReceiver {
	private final SeatSelectionActivity activity;

	SeatRefreshReceiver(SeatSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.phoneText == null) {
			return;
		}
		if ("Notify refresh seat selection interface phone number".equals(intent.getAction())) {
			activity.phoneText.setText(intent.getStringExtra("phone"));
		} else if (SessionManager.getInstance().isLoggedIn()) {
			activity.phoneText.setText(SessionManager.getInstance().getUser().getTelphone());
		}
	}
}
