/*
 * Replaces the car-park list with the reply's data array and redraws the map: mBaiduMap.clear()
 * removes the old overlays before addParkingMarkers adds the new ones. Failed replies and parse
 * errors change nothing and show nothing.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.ParkingEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of park/parkList.htm: the car parks near the user are marked on the map. */
class ParkingListCallback implements CallBack {
	private final GarageSearchActivity activity;

	ParkingListCallback(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				ArrayList<ParkingEntity> parks = activity.gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<ParkingEntity>>() {
						}.getType());
				// The array is parsed before clearing, so a malformed reply leaves the old list
				// and markers in place.
				activity.parkingList.clear();
				activity.parkingList.addAll(parks);
				activity.mBaiduMap.clear();
				activity.addParkingMarkers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
