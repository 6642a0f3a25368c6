package cn.pridalio.youjifu.activity;

import com.alibaba.sdk.android.push.CommonCallback;

import cn.pridalio.youjifu.log.Log;

/** End of unbinding the push account on logout: written to the log. */
class PushUnbindCallback implements CommonCallback {

	PushUnbindCallback(SetUpAppActivity activity) {
	}

	@Override
	public void onSuccess(String response) {
		Log.i("push account unbound: " + response);
	}

	@Override
	public void onFailed(String errorCode, String errorMessage) {
		Log.w("push account unbind failed: " + errorCode + " " + errorMessage);
	}
}
