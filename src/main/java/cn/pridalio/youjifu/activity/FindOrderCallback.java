package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of orders/findOrderInfoById.htm for a paid goods order (data: the card bought, with
 * orderMoney, payWay and createTime): the order is shown; actionId, when not 0, is the button that
 * waited for it and is pressed again.
 */
class FindOrderCallback implements CallBack {
	private final ShangPin_Order_Pay_Success activity;
	private final String orderId;
	private final int actionId;

	FindOrderCallback(ShangPin_Order_Pay_Success activity, String orderId, int actionId) {
		this.activity = activity;
		this.orderId = orderId;
		this.actionId = actionId;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissDialog();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				activity.cardVolume = activity.gson.fromJson(data.toString(), CardVolumeEntity.class);
				activity.payWay = data.optString("payWay");
				activity.orderNoText.setText(orderId);
				activity.dateText.setText(activity.formatDate(data.optString("createTime", null)));
				activity.nameText.setText(activity.cardVolume.getMerchandiseName());
				activity.priceText.setText("￥" + activity.df.format(data.optDouble("orderMoney") / 100));
				if (actionId != 0) {
					activity.onClick(activity.findViewById(actionId));
				}
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
