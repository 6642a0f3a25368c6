/*
 * Matches a tapped marker's index in markerList to the same index in parkingList, so the two lists
 * must be kept in the same order. The marker's position becomes destPt, a reverse geocode of it is
 * requested, and an info window built for that car park is shown there.
 */
package cn.pridalio.youjifu.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import cn.pridalio.youjifu.entity.ParkingEntity;

/** Tap on a car-park marker: the car park becomes the destination and its window (spaces, navigate, call) opens. */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	private final GarageSearchActivity activity;

	MarkerClickListener(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = activity.markerList.indexOf(marker);
		// A marker not in markerList is reported as not handled, leaving destPt and any open
		// window as they were.
		if (index < 0) {
			return false;
		}
		ParkingEntity parking = activity.parkingList.get(index);
		activity.destPt = marker.getPosition();
		activity.mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(activity.destPt));
		activity.mInfoWindow = new InfoWindow(activity.buildInfoView(parking), activity.destPt, -47);
		activity.mBaiduMap.showInfoWindow(activity.mInfoWindow);
		return true;
	}
}
