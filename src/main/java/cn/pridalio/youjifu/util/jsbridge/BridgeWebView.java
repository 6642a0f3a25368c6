package cn.pridalio.youjifu.util.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript-to-Java bridge. The page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, callbackId)}; the handler registered
 * under the name (else the default handler) runs on the UI thread, and its answer is passed to
 * the page's {@code WebViewJavascriptBridge.onResponse(callbackId, data)}.
 */
public class BridgeWebView extends WebView {

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler = new DefaultBridgeHandler();
	private OnShouldOverrideUrlLoading urlListener;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "WebViewJavascriptBridgeNative");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return urlListener != null && urlListener.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	public void registerHandler(String name, BridgeHandler handler) {
		handlers.put(name, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void setOnShouldOverrideUrlLoading(OnShouldOverrideUrlLoading listener) {
		urlListener = listener;
	}

	private class Bridge {
		@JavascriptInterface
		public void callHandler(final String name, final String data, final String callbackId) {
			post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = handlers.get(name);
					if (handler == null) {
						handler = defaultHandler;
					}
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							if (callbackId != null) {
								evaluateJavascript("WebViewJavascriptBridge.onResponse("
										+ JSONObject.quote(callbackId) + ","
										+ JSONObject.quote(answer) + ")", null);
							}
						}
					});
				}
			});
		}
	}
}
