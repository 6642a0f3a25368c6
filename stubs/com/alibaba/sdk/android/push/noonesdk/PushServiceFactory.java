// Stand-in for Alibaba cloud push's PushServiceFactory: hands out the CloudPushService stand-in.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
	private static final CloudPushService SERVICE = new CloudPushService();

	private PushServiceFactory() {
	}

	public static CloudPushService getCloudPushService() {
		return SERVICE;
	}
}
