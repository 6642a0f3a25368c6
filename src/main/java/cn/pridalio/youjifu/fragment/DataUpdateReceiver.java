package cn.pridalio.youjifu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.session.SessionManager;

/**
 * Keeps the home page current: a login reloads the cars and red dots, a paid parking fee the
 * current car's fee, a push the red dots; the server not answering and a located city other than
 * the chosen one are told to the user.
 */
class DataUpdateReceiver extends BroadcastReceiver {
	private final FragmentHome fragment;

	DataUpdateReceiver(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("Server not responding".equals(action)) {
			fragment.showToast("服务器无响应，请稍后再试");
		} else if ("City address inconsistencies detected".equals(action)) {
			fragment.showToast("您当前所在城市为" + Mapplication.city);
		} else if ("Toll success".equals(action)) {
			if (fragment.carPager != null && fragment.currentCarIndex < FragmentHome.carEntities.size()) {
				fragment.refreshCarInfo(FragmentHome.carEntities.get(fragment.currentCarIndex), false, false);
			}
		} else if (SessionManager.getInstance().isLogin()) {
			if ("Successful login immediately refresh the data".equals(action)) {
				fragment.requestBoundCars();
			}
			fragment.refreshAll();
		}
	}
}
