/*
 * Shows a web page whose address carries the device's current latitude and longitude, reading the
 * `url` extra as a choice between two fixed pages. `onCreate` starts the Baidu location client
 * before the views are bound, and the page is loaded only from the location listener. Each network
 * fix stores the coordinates in the public fields and calls `goUrl`, which rebuilds the address
 * and reloads the `WebView`. The back button steps through the `WebView` history before closing
 * the activity.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private MyTitleView title;
	/**
	 * Selects the page in `goUrl`: 1 or 2, defaulting to 1 when the intent has no `url` extra.
	 */
	private int index;
	/**
	 * Written by the location listener just before `goUrl` reads them into the query string; both
	 * are 0.0 until the first network fix.
	 */
	public double latitude;
	public double longitude;
	private String url;
	private LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		index = getIntent().getIntExtra("url", 1);
		initBaiduMap();
		setupView();
	}
	private void setupView() {
		mWebView = (WebView) findViewById(R.id.wv_web_view);
		title = new MyTitleView(findViewById(R.id.top_in));
		// Placeholder title; `goUrl` replaces it once a fix arrives.
		title.setTitleText("车库查询");
		findViewById(R.id.back).setOnClickListener(this);
		title.getRightImage().setVisibility(View.VISIBLE);
		title.setTitleRightButton(this);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View viewStatus = findViewById(R.id.view_status);
			viewStatus.getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}

	private void goUrl() {
		// Values other than 1 or 2 set neither a title nor an address.
		switch (index) {
		case 1:// 滴滴打车
			title.setTitleText("滴滴打车");
			url = "http://webapp.diditaxi.com.cn/?city=&maptype=baidu&fromlat="+latitude+"&fromlng="+longitude+"&fromaddr=&toname=&toaddr=&channel=YOUR_CHANNEL_ID";
			break;
		case 2:// E代驾
			title.setTitleText("E代驾");
			url = "http://h5.edaijia.cn/app/index.html?from=YOUR_PARTNER_ID&lng=" + longitude + "&lat=" + latitude + "&phone=";
			break;
		}
		// JavaScript, DOM storage, databases and geolocation are switched on for every load, since
		// these pages are scripted web apps.
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置Js
		settings.setDatabaseEnabled(true);// 是否启动数据模型
		settings.setGeolocationEnabled(true);// 启用地理定位
		settings.setDomStorageEnabled (true); 
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this `WebView` rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back walks the page history first, so the activity closes only when there is no
			// earlier page.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}
	public void initBaiduMap() {
		// 定位客户端
		mLocationClient = new LocationClient(
				getApplicationContext());
		MyLocationListener mMyLocationListener = new MyLocationListener();
		// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		// `bd09ll` coordinates match the `maptype=baidu` parameter sent in the first address.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// With a repeating interval the listener is called again, and each new network fix reloads
		// the page with fresh coordinates.
		option.setScanSpan(600000); // 设置发起定位请求的间隔
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			// Stops the periodic requests so the listener no longer calls `goUrl` after the
			// activity is gone.
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only a network fix updates the coordinates; any other result leaves the page as
			// it was.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.i("latitude", latitude + "");
				Log.i("longitude", longitude + "");
				goUrl();
			}
		}
	}

}
