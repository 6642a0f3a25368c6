package cn.pridalio.youjifu.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Chrome client of the UnionPay page: the page's alerts are shown as toasts, and the page title names the screen. */
class PayWebChromeClient extends WebChromeClient {
	private final YinLianPayWebActivity activity;

	PayWebChromeClient(YinLianPayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		activity.showToast(message);
		result.confirm();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}
}
