package cn.pridalio.youjifu.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/** Chrome client of the benefits page: the page's alerts are shown as toasts. */
class WebChromeCallback extends WebChromeClient {
	private final FragmentQy fragment;

	WebChromeCallback(FragmentQy fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		result.confirm();
		return true;
	}
}
