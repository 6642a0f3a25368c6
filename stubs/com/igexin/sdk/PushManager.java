// Stand-in for Getui's PushManager (a push service, which this machine can't reach): initialising gives the device
// its client id (made here once and kept across starts) through the app's receiver of ACTION; no message comes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushManager {
	/** the broadcast the service hands the app's receiver, with CLIENT_ID or PAYLOAD */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	public static final String CLIENT_ID = "clientid";
	public static final String PAYLOAD = "payload";

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String id = prefs.getString(CLIENT_ID, "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(CLIENT_ID, id).commit();
		}
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(CLIENT_ID, id));
	}
}
