package cn.pridalio.youjifu.activity;

import android.content.Intent;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.lockSeatEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.protocol.netEntity.NetLockSeatEntity;

/**
 * Reply of film/lockSeat.htm: the order holding the chosen seats (data: orderNo and url, its page
 * on the pay platform) is kept, so a later lock replaces it, and its payment page opens; paid, the
 * film result follows.
 */
class LockSeatCallback implements CallBack {
	private final SeatSelectionActivity activity;
	private final NetLockSeatEntity request;

	LockSeatCallback(SeatSelectionActivity activity, NetLockSeatEntity request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				activity.lockedSeat = activity.gson.fromJson(data.toString(), lockSeatEntity.class);
				activity.showToast("已锁定" + request.seatNames.replace("@", " "));
				Intent intent = new Intent(activity, YinLianPayWebActivity.class);
				intent.putExtra("pay_html", data.getString("url"));
				intent.putExtra("pay_success", new Intent(activity, FilmActivity_Order_Pay_Success.class)
						.putExtra("orderId", activity.lockedSeat.getOrderNo()));
				activity.startActivity(intent);
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("锁座失败");
		}
	}
}
