// Stand-in for Umeng social's UMShareAPI (a sign-in and share service). No platform is reachable
// here: no platform is ever authorised, and a sign-in or a share goes nowhere, its listener (if
// any) being told so through onError on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	/** The action code that UMAuthListener gets for a sign-in. */
	public static final int ACTION_AUTHORIZE = 0;

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform + " is not available"));
			}
		});
	}

	public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
		fail(action.platform, listener);
	}

	/** Platforms answer sign-in and share results here; there are none to answer. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	static void fail(final SHARE_MEDIA platform, final UMShareListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, new IllegalStateException(platform + " is not available"));
			}
		});
	}
}
