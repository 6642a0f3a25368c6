/*
 * Turns a successful payment reply into a card entity, keeps its product name on the activity and
 * passes the card to showCardInfo.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.YouHuiMaiDanEntity_zs;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of activity/runRules.htm (step 3) after a discount payment: the card given with it is shown. */
class PaySuccessResultListener implements CallBack {
	private final YouHuiMaiDan_Order_Pay_Success activity;

	PaySuccessResultListener(YouHuiMaiDan_Order_Pay_Success activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			// The reply needs transport success, a true "status" and a non-null "data" object;
			// optBoolean gives false when "status" is missing, so such a reply shows nothing.
			if (serviceSuccessful && reply.optBoolean("status") && reply.optJSONObject("data") != null) {
				YouHuiMaiDanEntity_zs card = activity.gson.fromJson(reply.getJSONObject("data").toString(),
						YouHuiMaiDanEntity_zs.class);
				activity.volumeName = card.getProductName();
				activity.showCardInfo(card);
			}
		} catch (Exception e) {
			// A parse or mapping error only prints its trace, and the screen keeps what it showed.
			e.printStackTrace();
		}
	}
}
