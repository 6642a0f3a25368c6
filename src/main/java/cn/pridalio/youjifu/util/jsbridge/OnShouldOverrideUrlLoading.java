package cn.pridalio.youjifu.util.jsbridge;

import android.webkit.WebView;

/**
 * Decides whether a BridgeWebView handles a URL itself (true) instead of loading it.
 */
public interface OnShouldOverrideUrlLoading {
	boolean shouldOverrideUrlLoading(WebView view, String url);
}
