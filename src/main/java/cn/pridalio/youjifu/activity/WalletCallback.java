/*
 * A successful reply's data is parsed by Gson into activity.bag, and showWallet draws it. A failed
 * status shows errlist.errMsg. Any exception, including a failure reply lacking errlist, is only
 * printed, so the previous bag and display stay.
 */
package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.BagEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of bill/getBag.htm: the wallet's balances (in fen) are shown. */
class WalletCallback implements CallBack {
	private final MyWalletActivity activity;

	WalletCallback(MyWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				activity.bag = activity.gson.fromJson(reply.getJSONObject("data").toString(), BagEntity.class);
				activity.showWallet();
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
