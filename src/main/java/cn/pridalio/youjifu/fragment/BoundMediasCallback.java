/*
 * Handles the reply that lists the user's bound cars. A good reply replaces the shared static car
 * list in place, clears the refresh flag in the session and tells the home fragment to show the
 * cars. Any other reply hides the parking content.
 */
package cn.pridalio.youjifu.fragment;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of members/findBindMedias.htm: the user's cars fill the parking area of the home page. */
class BoundMediasCallback implements CallBack {
	/**
	 * The home fragment supplies the gson instance and the show and hide actions.
	 */
	private final FragmentHome fragment;

	BoundMediasCallback(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			// Both the transport result and the reply's own status must be true. Otherwise the
			// parking area is hidden rather than left with stale cars.
			if (serviceSuccessful && reply.optBoolean("status")) {
				// Parsing happens before the list is cleared, so if the data array is missing or
				// malformed the shared list keeps its old cars.
				ArrayList<CarInfoEntity> cars = fragment.gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<CarInfoEntity>>() {
						}.getType());
				// Clearing and refilling keeps the same static list object, so any adapter or
				// holder of FragmentHome.carEntities sees the new cars without getting a new
				// reference.
				FragmentHome.carEntities.clear();
				FragmentHome.carEntities.addAll(cars);
				// Reset only after a good reply, so a failed one leaves the refresh still pending.
				SessionManager.needRefreshCars = false;
				fragment.showBoundCars();
			} else {
				fragment.hideParkingContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
