package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.entity.ParkingEntity;

/** "电话" in a car park's window: asks whether to call the car park. */
class CallClickListener implements View.OnClickListener {
	private final GarageSearchActivity activity;
	private final ParkingEntity parking;

	CallClickListener(GarageSearchActivity activity, ParkingEntity parking) {
		this.activity = activity;
		this.parking = parking;
	}

	@Override
	public void onClick(View v) {
		activity.showCallDialog(parking.getMaintainphone());
	}
}
