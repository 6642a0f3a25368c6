/*
 * On success, the reply's data.mediaNo names the unbound car. Every car with that mediaNo is
 * dropped from the shared FragmentHome.carEntities list, the refresh flag is raised, the car menus
 * are rebuilt and a toast confirms. Any exception, including a failure reply without errlist,
 * shows "解绑失败".
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of members/updateBindingMeBedia.htm, the unbinding (data: the car unbound): the car leaves the list; the home page reloads its cars. */
class UnbindCarCallback implements CallBack {
	private final MyCarActivity activity;

	UnbindCarCallback(MyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				String mediaNo = reply.getJSONObject("data").getString("mediaNo");
				// Walking from the end lets remove(i) run without skipping the next item. Going
				// upward with matches at 1 and 2, removing 1 would shift the old item 2 into index
				// 1, and it would be missed.
				for (int i = FragmentHome.carEntities.size() - 1; i >= 0; i--) {
					if (mediaNo.equals(FragmentHome.carEntities.get(i).getMediaNo())) {
						FragmentHome.carEntities.remove(i);
					}
				}
				// The flag is raised even when no car in the list matched the mediaNo.
				SessionManager.needRefreshCars = true;
				activity.refreshCarMenus();
				activity.showToast("解绑成功");
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("解绑失败");
		}
	}
}
