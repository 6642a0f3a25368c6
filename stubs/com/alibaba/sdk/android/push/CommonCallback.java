// Stand-in for Alibaba cloud push's CommonCallback: told how a push-service call ended.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}
