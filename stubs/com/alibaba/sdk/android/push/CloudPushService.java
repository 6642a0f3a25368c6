// Stand-in for Alibaba cloud push's CloudPushService (a push service). Nothing is registered
// here, so unbinding an account fails: the callback gets onFailed on the main thread.
package com.alibaba.sdk.android.push;

import android.os.Handler;
import android.os.Looper;

public class CloudPushService {

	public void unbindAccount(final CommonCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailed("-1", "push service is not registered");
			}
		});
	}
}
