package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.OrderExtraInfo;
import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of orders/findOrderInfoById.htm for a paid film order (data: orderMoney, payMoney, payWay,
 * createTime and the film's orderExtraInfo): the ticket is shown; pos, when not 0, is the button
 * that waited for it and is pressed again.
 */
class OrderInfoResultHandler implements CallBack {
	private final FilmActivity_Order_Pay_Success activity;
	private final int pos;

	OrderInfoResultHandler(FilmActivity_Order_Pay_Success activity, int pos) {
		this.activity = activity;
		this.pos = pos;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				activity.orderInfo = activity.gson.fromJson(data.getJSONObject("orderExtraInfo").toString(),
						OrderExtraInfo.class);
				activity.orderMoney = data.optDouble("orderMoney");
				activity.payMoney = data.optDouble("payMoney");
				activity.payWay = data.optString("payWay");
				activity.createTime = data.optString("createTime");
				activity.showOrderInfo();
				if (pos != 0) {
					activity.onClick(activity.findViewById(pos));
				}
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
