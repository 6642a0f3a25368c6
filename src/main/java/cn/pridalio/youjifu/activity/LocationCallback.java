package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.util.LocationHelper;

/** Heading of the device: the car-park map's location arrow turns with it (used at the next fix). */
class LocationCallback implements LocationHelper.Listener {
	private final GarageSearchActivity activity;

	LocationCallback(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(float x) {
		activity.mXDirection = (int) x;
	}
}
