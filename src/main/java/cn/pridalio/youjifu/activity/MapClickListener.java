package cn.pridalio.youjifu.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/** A tap on the car-park map away from the markers closes the car park's window. */
class MapClickListener implements BaiduMap.OnMapClickListener {
	private final GarageSearchActivity activity;

	MapClickListener(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		activity.mBaiduMap.hideInfoWindow();
		activity.mInfoWindow = null;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
