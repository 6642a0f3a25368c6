package cn.pridalio.youjifu.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pridalio.youjifu.entity.YHMDCardEntity;
import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of activity/runRules.htm (step 4, may the user get a gift with the discount bill): data is
 * the YHMDCardEntity plus "thresholds", the spending bounds (yuan) whose ranges pick the gift.
 */
class CheckRulesCallback implements CallBack {
	private final ScanYHActivity activity;

	CheckRulesCallback(ScanYHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				activity.card = activity.gson.fromJson(data.toString(), YHMDCardEntity.class);
				activity.thresholds.clear();
				JSONArray thresholds = data.getJSONArray("thresholds");
				for (int i = 0; i < thresholds.length(); i++) {
					activity.thresholds.add(thresholds.getInt(i));
				}
				activity.refreshAmounts();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
