/*
 * Parses the card from a successful reply into MyCardDetailsActivity, storing it as cardVolume.
 * Its number of usable codes becomes rightCodes, caps the number wheel, and fills the count text
 * and the title.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of bill/findDetailsByMerchandiseId.htm: the card as it is now; its number of usable codes bounds the count. */
class CardDetailsCallback implements CallBack {
	private final MyCardDetailsActivity activity;

	CardDetailsCallback(MyCardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				CardVolumeEntity card = activity.gson.fromJson(reply.getJSONObject("data").toString(), CardVolumeEntity.class);
				activity.cardVolume = card;
				// "number" arrives as a string; a value of "3" sets the wheel's maximum to 3 and
				// shows "共3张可用". A non-numeric value throws after cardVolume is already replaced,
				// leaving the wheel and texts unchanged.
				activity.rightCodes = Integer.parseInt(card.getNumber());
				activity.numberWheel.setMaxNumber(activity.rightCodes);
				activity.totalNumText.setText("共" + activity.rightCodes + "张可用");
				activity.topBar.setTitle(card.getMerchandiseName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
