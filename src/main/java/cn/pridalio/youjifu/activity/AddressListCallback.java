/*
 * Replaces ShouHuoDiZhiManageActivity's address list with the reply's "data" array and refreshes
 * the view. It then chooses which of the two empty-state layouts to show.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.ShouHuoAddressEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of members/allDeliveryAddress.htm: the user's delivery addresses are listed. */
class AddressListCallback implements CallBack {
	private final ShouHuoDiZhiManageActivity activity;

	AddressListCallback(ShouHuoDiZhiManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		// Becomes true only when the reply parsed and the list was replaced.
		boolean ok = false;
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				ArrayList<ShouHuoAddressEntity> addresses = activity.gson.fromJson(
						reply.getJSONArray("data").toString(), new TypeToken<ArrayList<ShouHuoAddressEntity>>() {
						}.getType());
				activity.addressList.clear();
				activity.addressList.addAll(addresses);
				activity.refreshList();
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed request with an empty list shows noDataAltLayout. A successful reply with no
		// addresses shows noDataLayout. Any non-empty list hides both layouts, including the old
		// list kept after a failure.
		activity.noDataAltLayout.setVisibility(!ok && activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.noDataLayout.setVisibility(ok && activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
