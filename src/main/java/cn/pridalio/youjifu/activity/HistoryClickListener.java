package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.view.View;

/** History button of the card list: opens the card history (as FragmentCard.HistoryClickListener does). */
class HistoryClickListener implements View.OnClickListener {
	private final MyCardActivity activity;

	HistoryClickListener(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CardLishiActivity.class));
	}
}
