package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of bill/findDetailsByMerchandiseId.htm for the gift screen: the card as it is now and how many are left to give. */
class ZsDetailsCallback implements CallBack {
	private final MyCardDetailsActivity_1 activity;

	ZsDetailsCallback(MyCardDetailsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				CardVolumeEntity card = activity.gson.fromJson(reply.getJSONObject("data").toString(), CardVolumeEntity.class);
				activity.cardVolume = card;
				activity.remainCount = Integer.parseInt(card.getNumber());
				activity.numberWheel.setMaxNumber(activity.remainCount);
				activity.remainText.setText("剩余" + activity.remainCount + "张");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
