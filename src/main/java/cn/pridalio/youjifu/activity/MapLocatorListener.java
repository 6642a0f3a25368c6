package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.util.LocationHelper;

/** Heading of the device: the map's "my location" arrow turns with it (used at the next location fix). */
class MapLocatorListener implements LocationHelper.Listener {
	private final FilmActivity_Baidu_Map activity;

	MapLocatorListener(FilmActivity_Baidu_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(float x) {
		activity.direction = (int) x;
	}
}
