/*
 * Opens MyCardDetailsActivity_LiuShui for the activity's current card, passed as the
 * "CardVolumeEntity" extra.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.view.View;

/** "流水明细" of the card screen: opens the card's flow list. */
class BillDetailClickListener implements View.OnClickListener {
	private final MyCardDetailsActivity activity;

	BillDetailClickListener(MyCardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyCardDetailsActivity_LiuShui.class);
		// cardVolume is read at click time, so this is the card CardDetailsCallback last stored.
		intent.putExtra("CardVolumeEntity", activity.cardVolume);
		activity.startActivity(intent);
	}
}
