package cn.pridalio.youjifu.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.activity.MainActivity;

/** Page loading of the benefits tab: links stay in the page, loading shows the dialog, a failed load the reload layout. */
class PageLoadClient extends WebViewClient {
	private final FragmentQy fragment;

	PageLoadClient(FragmentQy fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		MainActivity.instance.messageDialog.showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		MainActivity.instance.messageDialog.dismissLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.noDataLayout.setVisibility(View.VISIBLE);
	}
}
