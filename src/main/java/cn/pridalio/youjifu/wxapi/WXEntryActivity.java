/*
 * Hosts the recharge web page and bridges it to WeChat Pay. onCreate registers the WeChat API,
 * sets WechatConst.PAY_TYPE to 0 and builds the view. goUrl then asks the server (CreateMacAction)
 * for a mac and loads the recharge page with it in the WebView. The WebView client turns a marker
 * URL carrying payment fields into a PayReq for the WeChat client, and restarts the flow through
 * goUrl on certain return pages. When WXPayEntryActivity broadcasts WXPayEnd, the receiver
 * registered here calls goUrl again, so the page reloads with a fresh mac.
 */
package cn.pridalio.youjifu.wxapi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.BaseActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.UPointStarActivity_jilu;
import cn.pridalio.youjifu.entity.MacEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private WebView mWebView;
	private MyTitleView title;
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		setContentView(R.layout.web_view);
		api = WXAPIFactory.createWXAPI(this, WechatConst.APP_ID);
		api.registerApp(WechatConst.APP_ID);
		// PAY_TYPE 0 makes WXPayEntryActivity broadcast WXPayEnd and finish when it is closed,
		// which returns control to this screen.
		WechatConst.PAY_TYPE = 0;
		setupView();
		initReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("WXPayEnd");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("WXPayEnd")) {
					goUrl();
				}
			}
		};
		// The receiver is not exported, so only broadcasts from this app reach it; onDestroy
		// unregisters it.
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	private void setupView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("U币充值");
		findViewById(R.id.back).setOnClickListener(this);
		title.setTitleRightButton(this, getString(R.string.ji_lu));

		// On API 19 and up, the placeholder view is sized to the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}

		mWebView = (WebView) findViewById(R.id.wv_web_view);
		// goUrl uses mWebView, so it must run after the WebView is looked up.
		goUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void goUrl() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		String mem_id = userInfoEnity.getUserId();
		String return_url = "android_u_point_pay";
		String channelno = "03";
		// The host of this address is the marker that shouldOverrideUrlLoading searches for to
		// start a WeChat payment.
		String app_url = "http://return_weixin_diaoyong";
		String weixin_flag;
		// The flag depends only on whether the WeChat client is installed at the time of this
		// call.
		if (api.isWXAppInstalled()) {
			weixin_flag = "0"; // 微信支付
		} else {
			weixin_flag = "1";// 支付宝
		}
		getMac(mem_id, return_url, channelno, weixin_flag, app_url);
	}

	private void getMac(final String mem_id, final  String return_url, final  String channelno,
			final String weixin_flag, final String app_url) {
		MacEntity mMac = new MacEntity();
		mMac.mem_id = mem_id;
		mMac.return_url = return_url;
		mMac.channelno = channelno;
		mMac.weixin_flag = weixin_flag;
		mMac.app_url = app_url;
		ProtocolUtil util = new ProtocolUtil("CreateMacAction", mMac);
		HttpNet net = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				// The hint is dismissed before the code is checked, on success and failure alike.
				mHint.dismiss();
				// Either code counts as success; any other code shows the server message and loads
				// nothing.
				if ("0000".equals(respone.getCode())
						|| "000000".equals(respone.getCode())) {
					try {
						String mac = new JSONObject(respone.getResult())
								.getString("mac");
						// The query repeats the fields that were sent for the mac, adds the
						// returned mac and a versionno from a string resource, and is passed
						// through HttpNet.toServer before loading.
						String url = "http://pay.app.example/pay_platform/jsp/recharge.jsp?"
								+ "mem_id=" + mem_id + "&" + "return_url="
								+ return_url + "&" + "channelno=" + channelno
								+ "&" + "mac=" + mac + "&" + "weixin_flag="
								+ weixin_flag + "&" + "app_url=" + app_url
								+ "&" + "versionno="
								+ getString(R.string.zhi_fu_ban_ben);
						mWebView.setWebChromeClient(new WebChromeClient());
						mWebView.loadUrl(HttpNet.toServer(url));
						mWebView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// The text after the first '?' is split on '&', and each known key
								// fills a PayReq field. For example,
								// "?appid=A&package=Sign=WXPay&sign=S" gives appId A, packageValue
								// "Sign=WXPay" and sign S.
								if (null != url && url.contains("return_weixin_diaoyong")) {
									PayReq req = new PayReq();
									String str = url.substring(
											url.indexOf("?") + 1, url.length());
									String[] strs = str.split("&");
									for (int x = 0; x < strs.length; x++) {
										if (strs[x].startsWith("appid=")) {
											req.appId = strs[x].split("=")[1];
										} else if (strs[x].startsWith("partnerid=")) {
											req.partnerId = strs[x].split("=")[1];
										} else if (strs[x].startsWith("prepay_id=")) {
											req.prepayId = strs[x].split("=")[1];
										} else if (strs[x].startsWith("noncestr=")) {
											req.nonceStr = strs[x].split("=")[1];
										} else if (strs[x].startsWith("timeStamp=")) {
											req.timeStamp = strs[x].split("=")[1];
										} else if (strs[x].startsWith("package=")) {
											// The package value itself contains '=':
											// "package=Sign=WXPay" splits into package, Sign and
											// WXPay, and pieces 1 and 2 are joined again as
											// "Sign=WXPay".
											req.packageValue = strs[x].split("=")[1] + "=" + strs[x].split("=")[2];
										} else if (strs[x].startsWith("sign=")) {
											req.sign = strs[x].split("=")[1];
										}
									}
									// The WeChat client takes over the payment; its result arrives
									// in WXPayEntryActivity.onResp.
									api.sendReq(req);
									return true;
								} else if ((url.contains("is_success") && url
										.contains("alipay"))
										|| url.contains("mcashier.95516.com/mobile/callback.action")) {
									goUrl();

								} else {
									// Every other URL loads in this same WebView, so navigation
									// stays inside the page.
									view.loadUrl(url);
								}
								return true;

							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
				}

			}
		});
		mHint.setHttpNet(net);
		net.setData(util.getJsonString()).start();
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		// back goes through the custom history handling below; the title's right button opens
		// UPointStarActivity_jilu.
		switch (v.getId()) {
		case R.id.back:
			webViewGoBack(this, mWebView);
			break;
		case R.id.rl_title_right:
			startActivity(new Intent(this, UPointStarActivity_jilu.class));
			break;
		default:
			break;
		}

	}

	private void webViewGoBack(WXEntryActivity context, WebView mWebView) {
		WebBackForwardList mWebBackForwardList = mWebView
				.copyBackForwardList();
		// With history, if the previous entry ends in frontTransReq.do or zh_CN, the first page is
		// reloaded. Otherwise the WebView goes back only if the current URL contains "95516", and
		// in every other case the screen finishes.
		if (mWebBackForwardList.getCurrentIndex() > 0) {
			String historyUrl = mWebBackForwardList.getItemAtIndex(
					mWebBackForwardList.getCurrentIndex() - 1).getUrl();
			if (historyUrl.endsWith("frontTransReq.do")
					|| historyUrl.endsWith("zh_CN")) {
				mWebView.loadUrl(mWebBackForwardList.getItemAtIndex(0).getUrl());
			} else {
				if (mWebBackForwardList.getCurrentItem().getUrl()
						.contains("95516")) {
					mWebView.goBack();
				} else {
					context.finish();
				}
			}
		} else {
			context.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
