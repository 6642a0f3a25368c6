// Stand-in for Getui's PushManager (a push service): initialising registers nothing, so no
// client id ever arrives.
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}
}
