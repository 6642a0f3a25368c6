/*
 * Sets up a WebView with JavaScript, DOM storage and geolocation enabled, loads the "Url" extra
 * when there is one, and keeps link navigation inside the view. The title starts from the "Type"
 * extra and is replaced by any non-empty title the page reports. The back button and the back key
 * both walk the WebView history first and finish the activity only when there is nothing to go
 * back to.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * Column detail: shows the web page of the extra "Url". The extra "Type" tells where it comes
 * from (1 a message link, 2 a map route, 3 an H5 column) and names the screen until the page gives
 * its own title.
 */
public class LanMuXiangQingActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private MyTitleView title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		title = new MyTitleView(findViewById(R.id.top_in));
		// A missing "Type" reads as 3, so every value other than 1 or 2 leaves the title empty
		// until the page sends one.
		switch (getIntent().getIntExtra("Type", 3)) {
		case 1:
			title.setTitleText("消息详情");
			break;
		case 2:
			title.setTitleText("路线导航");
			break;
		default:
			title.setTitleText("");
			break;
		}
		findViewById(R.id.back).setOnClickListener(this);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		mWebView = (WebView) findViewById(R.id.wv_web_view);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps the followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Null or empty page titles are ignored, so the title chosen from "Type" stays.
				if (pageTitle != null && !pageTitle.isEmpty()) {
					title.setTitleText(pageTitle);
				}
			}
		});
		String url = getIntent().getStringExtra("Url");
		// Without a "Url" extra nothing is loaded and the page stays blank.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Goes through onBackPressed, so the title-bar button follows the same history rule as
			// the back key.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
