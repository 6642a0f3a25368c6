/*
 * Shows the address only when the call succeeded, status is true and data is a JSON object. Any
 * other reply leaves the screen unchanged without a message.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.DeliveryAddressEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of members/firstDeliveryAddress.htm: the user's first delivery address is shown. */
class FirstDeliveryAddressCallback implements CallBack {
	private final MyAccountDetailActivity activity;

	FirstDeliveryAddressCallback(MyAccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status") && reply.optJSONObject("data") != null) {
				activity.showDeliveryAddress(activity.gson.fromJson(reply.getJSONObject("data").toString(),
						DeliveryAddressEntity.class));
			}
		} catch (Exception e) {
			// Parse failures, including a reply that is not JSON, are only logged.
			e.printStackTrace();
		}
	}
}
