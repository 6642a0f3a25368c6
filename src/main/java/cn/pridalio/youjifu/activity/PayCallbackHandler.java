package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;

import cn.pridalio.youjifu.util.jsbridge.BridgeHandler;
import cn.pridalio.youjifu.util.jsbridge.CallBackFunction;

/**
 * "initCmbSignNetPay" of the payment page: the page hands over its sign/pay result, which the
 * screen returns (extra "pay_result") as it closes; the page is told it was received.
 */
class PayCallbackHandler implements BridgeHandler {
	private final YinLianPayWebActivity activity;

	PayCallbackHandler(YinLianPayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		function.onCallBack("received");
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", data));
		activity.finish();
	}
}
