package cn.pridalio.youjifu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "CarPayAdapterCallBack" from the car-deduction list: the number of cars paid without password (int extra "carNum") is shown. */
class PayResultReceiver extends BroadcastReceiver {
	private final SetPayType_MianMi activity;

	PayResultReceiver(SetPayType_MianMi activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.carNumText.setText(String.valueOf(intent.getIntExtra("carNum", 0)));
	}
}
