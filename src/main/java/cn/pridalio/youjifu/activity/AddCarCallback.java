/*
 * Handles the reply to a car-binding request for MyCarActivity. On success with status true, the
 * car in "data" is parsed with the activity's Gson and appended to the shared
 * FragmentHome.carEntities. needRefreshCars is then set and the car menus are rebuilt.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of members/addBindingMedia.htm (data: the car bound): the car joins the list; the home page reloads its cars. */
class AddCarCallback implements CallBack {
	private final MyCarActivity activity;

	AddCarCallback(MyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				FragmentHome.carEntities.add(activity.gson.fromJson(reply.getJSONObject("data").toString(),
						CarInfoEntity.class));
				SessionManager.needRefreshCars = true;
				activity.refreshCarMenus();
				activity.showToast("绑定成功");
			} else {
				// If errlist is missing, the JSONException leads to the catch and its generic
				// failure toast.
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("绑定失败");
		}
	}
}
