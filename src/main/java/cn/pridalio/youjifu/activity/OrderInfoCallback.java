package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of orders/findOrderInfoById.htm for a paid parking order: its createTime and payWay are
 * kept; targetId, when not 0, is the button that waited for them and is pressed again.
 */
class OrderInfoCallback implements CallBack {
	private final MyCar_Order_Pay_Success activity;
	private final int targetId;

	OrderInfoCallback(MyCar_Order_Pay_Success activity, int targetId) {
		this.activity = activity;
		this.targetId = targetId;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				activity.createTime = data.optString("createTime");
				activity.payWay = data.optString("payWay");
				if (targetId != 0) {
					activity.onClick(activity.findViewById(targetId));
				}
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("请求失败，请稍后重试");
		}
	}
}
