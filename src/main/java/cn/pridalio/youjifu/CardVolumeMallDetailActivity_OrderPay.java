/*
 * Hosts a payment web page in a WebView and turns certain page redirects into native actions. The
 * page URL and a caller name arrive as the intent extras payUrl and className. The WebViewClient
 * checks every navigation: on a success URL it either closes the screen or, when the URL carries
 * WeChat pay parameters, builds a PayReq and sends it through the IWXAPI created in onCreate. The
 * title back button walks the web history with special rules before closing the screen.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CardVolumeMallDetailActivity_OrderPay extends BaseActivity implements View.OnClickListener,
		IWXAPIEventHandler {
	private IWXAPI api;
	private WebView webview;
	private String className;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_volume_mall_detail_order_pay);
		setTitle();
		initViews();
		setListeners();
		// setListeners runs before this, but api is only read later, inside the navigation
		// callback.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	private void setListeners() {
		// Configures the WebView and starts loading payUrl, with JavaScript, DOM storage and the
		// database enabled for the pay page.
		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);// 启用数据库
		settings.setGeolocationEnabled(true);// 启用地理定位
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl(getIntent().getStringExtra("payUrl"));
		// className is read once and kept for the success redirect;
		// CardVolumeMallDetailActivity_PayNow starts this screen without a className, so it is
		// null there and a success simply finishes.
		className = getIntent().getStringExtra("className");
		webview.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL without the WeChat marker is loaded into this same WebView, and the
				// method returns true in all cases, so the view never navigates on its own.
				if (!url.contains("return_weixin_diaoyong")) {
					view.loadUrl(url);
				}

				// 支付成功，跳转
				if (url != null && url.contains("success")) {

					// Only success URLs reach here. client_back_native is checked before the
					// WeChat marker, so a URL with both just closes the screen, and a WeChat URL
					// without "success" is neither loaded nor paid.
					if (url != null && url.contains("client_back_native")) {
						// Only a caller named exactly "MainActivity" gets
						// ParkingPaymentSuccessActivity first; a null or any other name just
						// closes this screen.
						if (className != null && className.equals("MainActivity")) {
							Intent intent = new Intent(CardVolumeMallDetailActivity_OrderPay.this,
									ParkingPaymentSuccessActivity.class);
							startActivity(intent);
							CardVolumeMallDetailActivity_OrderPay.this.finish();
						} else {
							CardVolumeMallDetailActivity_OrderPay.this.finish();
						}
					}
					/**
					 * 微信 : 回调地址带有此参数时，解析参数并调起微信支付
					 */
					else if (url != null && url.contains("return_weixin_diaoyong")) {
						PayReq req = new PayReq();
						// Takes everything after the first '?' and splits it on '&'; a URL with no
						// '?' gives indexOf -1, so the whole URL is parsed.
						String temp = url.substring(url.indexOf("?") + 1, url.length());
						String[] strs = temp.split("&");
						for (int x = 0; x < strs.length; x++) {
							// Keys are matched by prefix, and split("=")[1] keeps only the text
							// between the first and second '='.
							if (strs[x].startsWith("appid=")) {
								req.appId = strs[x].split("=")[1];
							}
							else if (strs[x].startsWith("partnerid=")) {
								req.partnerId = strs[x].split("=")[1];
							}
							else if (strs[x].startsWith("prepay_id=")) {
								req.prepayId = strs[x].split("=")[1];
							}
							else if (strs[x].startsWith("noncestr=")) {
								req.nonceStr = strs[x].split("=")[1];
							}
							else if (strs[x].startsWith("timeStamp=")) {
								req.timeStamp = strs[x].split("=")[1];
							}
							else if (strs[x].startsWith("package=")) {
								// The package value itself contains '=', so split gives three
								// parts and the second and third are joined back: "package=a=b"
								// yields "a=b".
								req.packageValue = strs[x].split("=")[1] + "=" + strs[x].split("=")[2];
							}
							else if (strs[x].startsWith("sign=")) {
								req.sign = strs[x].split("=")[1];
							}
						}
						// Returning true keeps the WebView from loading this URL; the pay request
						// goes out through the api registered in onCreate instead.
						api.sendReq(req);
						return true;
					} else {
						return true;
					}
				}
				return true;
			}

		});

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Sizes the view_status spacer to the status bar height on KitKat and later; earlier
			// versions keep the layout's own height.
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
	}

	private void setTitle() {
		View view = findViewById(R.id.top_in);
		MyTitleView title = new MyTitleView(view);
		title.setTitleText(getResources().getString(R.string.subimit_order));
		// The back button goes through onClick to webViewGoBack rather than finishing directly.
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			webViewGoBack(this, webview);
			break;
		default:
			break;
		}

	}

	/**
	 * Decides back navigation from a copy of the WebView history. With history [A, B, C] at index
	 * 2: if B ends with "frontTransReq.do" or "zh_CN", A (entry 0) is loaded; otherwise a current
	 * URL containing "95516" steps back to B, and anything else closes the screen. At index 0 the
	 * screen always closes.
	 */
	private void webViewGoBack(CardVolumeMallDetailActivity_OrderPay activity, WebView mWebView) {
		WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
		if (mWebBackForwardList.getCurrentIndex() > 0) {
			String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
			if (historyUrl.endsWith("frontTransReq.do") || historyUrl.endsWith("zh_CN")) {
				mWebView.loadUrl(mWebBackForwardList.getItemAtIndex(0).getUrl());
			} else {
				if (mWebBackForwardList.getCurrentItem().getUrl().contains("95516")) {
					mWebView.goBack(); // 银联页面内回退
				} else {
					activity.finish();
				}
			}

		} else {
			activity.finish();
		}
	}

	/**
	 * Both handler methods have empty bodies, so pay results are not acted on in this class.
	 */
	@Override
	public void onReq(BaseReq arg0) {
		// 微信SDK回调接口
	}

	@Override
	public void onResp(BaseResp arg0) {
		// 微信SDK回调接口
	}
}
