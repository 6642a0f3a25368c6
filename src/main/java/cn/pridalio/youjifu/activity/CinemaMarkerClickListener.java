package cn.pridalio.youjifu.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;

/** Tap on the cinema marker: its address shows above it (the address leads to navigation) and becomes the destination. */
class CinemaMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	private final FilmActivity_Baidu_Map activity;

	CinemaMarkerClickListener(FilmActivity_Baidu_Map activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		activity.destination = marker.getPosition();
		activity.infoWindow = new InfoWindow(activity.buildInfoView(activity.cinema), marker.getPosition(), -47);
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		return true;
	}
}
