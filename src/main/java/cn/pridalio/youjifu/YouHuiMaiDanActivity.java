/*
 * Opens a payment web page in a WebView for the shop and product passed in through the intent, and
 * hands special links from that page over to WeChat pay. onCreate reads the extras and registers
 * the WeChat API first, because goUrl asks that API whether WeChat is installed. setView then sets
 * up the title bar and calls goUrl, which configures the WebView, builds the page URL and installs
 * a client that intercepts navigation. Only two kinds of link are intercepted: one reloads the
 * whole page through goUrl, and the other is parsed into a PayReq and sent to WeChat.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultShopEntity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class YouHuiMaiDanActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler{

	private WebView mWebView;
	private MyTitleView title;
	private String mac;
	private ScanQRcodeSuccessResultShopEntity entity;
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		Intent intent = getIntent();
		// The entity extra must be present, because goUrl reads its product and shop codes when it
		// builds the URL.
		entity = (ScanQRcodeSuccessResultShopEntity) intent.getSerializableExtra("you_hui_mai_dan");
		mac = intent.getStringExtra("you_hui_mai_dan_mac");
		// Created before setView runs, since goUrl calls api.isWXAppInstalled().
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		setView();
	}
	
	private void setView() {
		
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("优惠买单");
		title.setTitleLeftButton(this);
		//获取状态栏高度
        if (android.os.Build.VERSION.SDK_INT >= 19) {
        	View view = findViewById(R.id.view_status);
            LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusHeight(YouHuiMaiDanActivity.this);
        }
		
        mWebView = (WebView) findViewById(R.id.wv_web_view);
        goUrl();
	}

	private void goUrl() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// userInfoEnity comes from the base activity and supplies the member id sent to the page.
		String mem_id = userInfoEnity.getUserId();

		String return_url = "android_u_point_pay";
		String app_url = "http://return_weixin_diaoyong";
		String channelno = "03";
		String weixin_flag;
		// Tells the page whether WeChat is available: "0" when the app is installed, "1" when it
		// is not.
		if(api.isWXAppInstalled()){
			weixin_flag = "0";
		}else{
			weixin_flag = "1";
		}
		// Joins the member, channel, mac, version, product and shop values into the query string,
		// then loads it through HttpNet.toServer.
		String url = "http://pay.example/pay_platform/jsp/activity.jsp?mem_id="+mem_id+"&return_url="+return_url+"&channelno="+channelno+"&mac="+mac+
				"&weixin_flag="+weixin_flag+"&app_url="+app_url+"&versionno="+getString(R.string.zhi_fu_ban_ben)
				+"&prod_code="+entity.getProdCode()+"&shop_code="+entity.getShopCode();
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(HttpNet.toServer(url));
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When the page navigates to this return address, goUrl runs again, re-applying
				// the settings and reloading the activity page instead of following the link.
				if(url.contains("http://wallet.example/pay_platform/android_u_point_pay")){
					goUrl();
					return true;
				}else if(url != null && url.startsWith("http://return_weixin_diaoyong")){
					PayReq req = new PayReq();
					// Takes the text after the first '?'. With no '?', indexOf gives -1, so
					// substring starts at 0 and the whole URL is parsed.
					String str = url.substring(url.indexOf("?")+1 ,url.length());
					String[] strs = str.split("&");
					for(int x=0;x<strs.length;x++){
						if(strs[x].startsWith("appid=")){
							req.appId = strs[x].split("=")[1];
						}else if(strs[x].startsWith("partnerid=")){
							req.partnerId = strs[x].split("=")[1];
						}else if(strs[x].startsWith("prepay_id=")){
							req.prepayId = strs[x].split("=")[1];
						}else if(strs[x].startsWith("noncestr=")){
							req.nonceStr = strs[x].split("=")[1];
						}else if(strs[x].startsWith("timeStamp=")){
							req.timeStamp = strs[x].split("=")[1];
						}else if(strs[x].startsWith("package=")){
							// A package value can itself contain '='. For "package=a=b", split
							// gives ["package","a","b"], and the value is rebuilt as "a=b".
							req.packageValue = strs[x].split("=")[1]+"="+strs[x].split("=")[2];
						}else if(strs[x].startsWith("sign=")){
							req.sign = strs[x].split("=")[1];
						}
					}
					// Fields that are not in the query stay unset on the request.
					api.sendReq(req);
					return true;
				}else{
					view.loadUrl(url);
				}
				// Every path returns true, so the WebView never loads a URL by itself; other links
				// are loaded by the explicit view.loadUrl call.
				return true;
			}
			
		});
	}

	@Override
	public void onResp(BaseResp arg0) {
		
	}

	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	
	
}
