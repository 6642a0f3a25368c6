package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.util.QrCodeUtil;
import cn.pridalio.youjifu.util.ScreenUtil;

/** Reply of bill/createDHQRCode.htm: the redeem code is drawn as a QR code (and written in groups of four); it is renewed in 55 s. */
class CreateQrCallback implements CallBack {
	private final MyCardDetailsActivity activity;

	CreateQrCallback(MyCardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				String code = reply.getJSONObject("data").getString("qrCode");
				activity.qrCodeImage.setImageBitmap(QrCodeUtil.createQrBitmap(code,
						(int) (ScreenUtil.getScreenWidth(activity) * 0.7)));
				activity.qrCodeNumText.setText(activity.formatCardNumber(code));
				activity.refreshTimer.start();
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
