// Stand-in for Alibaba cloud push's message receiver (a push service, which this machine can't reach): the base of
// the app's receiver of ACTION, which hands each message's text (extra CONTENT) to onMessage. No message comes.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";
	public static final String CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		onMessage(context, intent.getStringExtra(CONTENT));
	}

	protected abstract void onMessage(Context context, String content);
}
