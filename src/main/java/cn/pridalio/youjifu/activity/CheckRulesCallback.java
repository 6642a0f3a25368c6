package cn.pridalio.youjifu.activity;

import java.util.ArrayList;
import java.util.List;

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
				YHMDCardEntity card = activity.gson.fromJson(data.toString(), YHMDCardEntity.class);
				JSONArray thresholds = data.getJSONArray("thresholds");
				List<Integer> values = new ArrayList<Integer>();
				for (int i = 0; i < thresholds.length(); i++) {
					values.add(thresholds.getInt(i));
				}
				activity.card = card;
				activity.thresholds.clear();
				activity.thresholds.addAll(values);
				activity.refreshAmounts();
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("获取活动信息失败");
		}
	}
}
