package cn.pridalio.youjifu.activity;

import android.content.Intent;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/** Reply of activity/runRules.htm (step 1, the discount bill): the order is paid on the pay platform page of data.url. */
class SubmitRulesCallback implements CallBack {
	private final ScanYHActivity activity;

	SubmitRulesCallback(ScanYHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				Intent intent = new Intent(activity, YinLianPayWebActivity.class);
				intent.putExtra("pay_html", reply.getJSONObject("data").getString("url"));
				activity.startActivity(intent);
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("提交失败");
		}
	}
}
