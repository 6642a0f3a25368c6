/*
 * Handles the reply to a gift-code request. On success it draws the code as a QR image and starts
 * the activity's refresh timer. Otherwise it shows the server's errMsg.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.util.QrCodeUtil;
import cn.pridalio.youjifu.util.ScreenUtil;

/** Reply of bill/createZSQRCode.htm: the gift code is drawn as a QR code; it is renewed in 55 s. */
class CreateZsCallback implements CallBack {
	private final MyCardDetailsActivity_1 activity;

	CreateZsCallback(MyCardDetailsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				String code = reply.getJSONObject("data").getString("qrCode");
				// Integer arithmetic: a 1080 px screen gives 1080*4/5 = 864 px.
				activity.qrCodeImage.setImageBitmap(QrCodeUtil.createQrBitmap(code,
						ScreenUtil.getScreenWidth(activity) * 4 / 5));
				activity.refreshTimer.start();
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			// A reply that cannot be parsed, or has missing fields, is only logged. The image and
			// timer stay as they were.
			e.printStackTrace();
		}
	}
}
