/*
 * Shows a payment page in a BridgeWebView. JavaScript is on and saved form data, saved passwords
 * and zoom are off. A default bridge handler, a chrome client, a URL override listener and an
 * "initCmbSignNetPay" handler are attached. Cookies are cleared before the page from the
 * "pay_html" extra loads, and any exception during setup finishes the activity.
 */
package cn.pridalio.youjifu.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.util.jsbridge.BridgeWebView;
import cn.pridalio.youjifu.util.jsbridge.DefaultBridgeHandler;

public class YinLianPayWebActivity extends BaseActivity {
	BridgeWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yin_lian_pay);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			initWebView();
		} catch (Exception e) {
			finish();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		webView = (BridgeWebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		webView.setDefaultHandler(new DefaultBridgeHandler());
		webView.setWebChromeClient(new PayWebChromeClient(this));
		webView.setOnShouldOverrideUrlLoading(new UrlOverrideListener(this));
		loadPayPage();	
		webView.registerHandler("initCmbSignNetPay", new PayCallbackHandler(this));
	}

	private void loadPayPage() {
		try {
			CookieSyncManager.createInstance(getApplicationContext());
			// Removes all stored cookies before loading, so the page starts without cookies from
			// earlier visits; a failure here is only logged.
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.requestFocus();
		String url = getIntent().getStringExtra("pay_html");
		// A value starting with "<html>" is loaded as inline UTF-8 HTML with no base URL; anything
		// else is loaded as a URL. A missing extra makes startsWith throw, which reaches
		// onCreate's catch and finishes the activity.
		if (url.startsWith("<html>")) {
			webView.loadDataWithBaseURL(null, url, "text/html",
					"utf-8", null);
		} else
			webView.loadUrl(url);
	}
}
