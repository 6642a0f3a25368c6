package cn.pridalio.youjifu.activity;

import android.webkit.WebView;

import cn.pridalio.youjifu.util.jsbridge.OnShouldOverrideUrlLoading;

/**
 * Links of the UnionPay page: the pay platform's return page (result.htm, or a link asking to go
 * back to the app with client_back_native) ends the screen; other links load in the page.
 */
class UrlOverrideListener implements OnShouldOverrideUrlLoading {
	private final YinLianPayWebActivity activity;

	UrlOverrideListener(YinLianPayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("client_back_native")) {
			activity.setResult(url.contains("status=success") ? android.app.Activity.RESULT_OK
					: android.app.Activity.RESULT_CANCELED);
			activity.finish();
			return true;
		}
		view.loadUrl(url);
		return true;
	}
}
