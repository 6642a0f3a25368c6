package cn.pridalio.youjifu.activity;

import android.content.Intent;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of activity/runRules.htm (step 1, the discount bill): the order (data.orderId) is paid on the pay platform page
 * of data.url; paid, the bill result shows its amounts in fen (total num1, without the discount out_money, after the
 * discount all_price, paid cash_fee, no U-coins ub_num).
 */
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
				JSONObject data = reply.getJSONObject("data");
				Intent intent = new Intent(activity, YinLianPayWebActivity.class);
				intent.putExtra("pay_html", data.getString("url"));
				intent.putExtra("pay_success", new Intent(activity, YouHuiMaiDan_Order_Pay_Success.class)
						.putExtra("orderId", data.getString("orderId")).putExtra("YouHuiMaiDanEntity", activity.coupon)
						.putExtra("num1", Math.round(activity.totalAmount * 100)).putExtra("ub_num", 0L)
						.putExtra("out_money", Math.round(activity.noDiscountAmount * 100))
						.putExtra("all_price", Math.round(activity.payAmount * 100))
						.putExtra("cash_fee", Math.round(activity.payAmount * 100)));
				activity.startActivity(intent);
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("提交失败");
		}
	}
}
