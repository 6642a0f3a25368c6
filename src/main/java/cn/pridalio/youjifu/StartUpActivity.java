/*
 * Shows a splash screen with a countdown, a remote ad image and a skip button, then opens either
 * the main screen or the gesture unlock screen. onCreate starts a CountDownTimer whose length
 * comes from the cached playTime, then sends the ad request, starts a background service and
 * starts a location client, in that order. The ad response updates the cached playTime. Through
 * the image listener it also updates the cached image URL that later failures fall back to. The
 * timer's finish and the skip tap both go through nextScreen, and the canAutoJunp flag stops the
 * finish from launching a screen after a skip.
 */
package cn.pridalio.youjifu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.AdList;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.service.StartUpService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏页面
 */
public class StartUpActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_ad;
	private TextView tv_go, tv_jump;
	/**
	 * Countdown length in seconds, read from the playTime preference, or 3 when none is stored.
	 */
	private int timecount;
	/**
	 * Whole seconds left, rewritten on each tick for the skip label.
	 */
	protected int mill;
	private SharedPreferences pre;
	/**
	 * Preferences named gesturepassword, holding the switch, the stored password and the
	 * background timestamp read on return to the foreground.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Read once in onCreate, so nextScreen does not see a change made while this screen is open.
	 */
	private boolean switchGesture;
	private Date dateForForeground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up_activity);

		sharedPreferences = getSharedPreferences("gesturepassword",
				MODE_PRIVATE);
		switchGesture = sharedPreferences.getBoolean("switchgesture", true);
		pre = getSharedPreferences("lastLoginId", MODE_PRIVATE);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);
		tv_go = (TextView) findViewById(R.id.tv_go);
		tv_jump = (TextView) findViewById(R.id.tv_jump);
		tv_go.setOnClickListener(this);
		tv_jump.setOnClickListener(this);
		// Uses the value saved by an earlier ad response, because the request below has not run
		// yet; a playTime from this launch's response only takes effect on the next launch.
		timecount = pre.getInt("playTime", 3);
		new CountDownTimer(timecount * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, so 2500 ms left shows as 2s.
				mill = (int) (millisUntilFinished / 1000);
				tv_jump.setText(mill + "s跳转");
			}

			@Override
			public void onFinish() {
				tv_jump.setText("0s跳转");
				// False after a skip tap, which has already started the next screen and finished
				// this one.
				if (canAutoJunp) {
					startActivity(nextScreen());
					finish();
				}
			}

		}.start();
		AdListDown();
		startMyService();
		initBaiduMap();
	}

	// 在后台超过10秒后回到前台，需要解锁
	@Override
	public void onBecameForeground() {
		long dateForBackgroundTime = sharedPreferences.getLong(
				"dateForBackground", 0);
		dateForForeground = new Date(System.currentTimeMillis());
		// A stored time of 0 means no background time was recorded. For example, coming back after
		// 12000 ms gives 12000 > 10000, so unlocking is needed; exactly 10000 ms is not enough.
		if (dateForBackgroundTime == 0
				|| dateForForeground.getTime() - dateForBackgroundTime > 10 * 1000) {
			isNeedDeblocking = true;
		}

	}

	/**
	 * 获取广告列表
	 */
	public void AdListDown() {
		AdList ad = new AdList();
		ad.code = "201601051349584810000";
		// The request body is this action name plus the AdList entity, serialized by ProtocolUtil
		// and handed to HttpNet below.
		final ProtocolUtil pro = new ProtocolUtil("adListAction", ad);
		HttpNet httpTask = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				// Any code other than 000000 counts as failure and takes the cached-image branch.
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject json = new JSONObject(respone.getResult());
						if (json.has("playTime")) {
							SharedPreferences.Editor ed = pre.edit();
							ed.putInt("playTime", json.getInt("playTime"));
							ed.commit();
						}
						if (json.has("ads")) {
							JSONArray arrayJson = json.getJSONArray("ads");
							// Walks ads, then each ad's imgs, and shows the first entry that has a
							// url; the return leaves both loops, so only one image is loaded. If
							// no entry has a url, nothing is shown and the cached image is not
							// used.
							for (int i = 0; i < arrayJson.length(); i++) {
								JSONObject jo = arrayJson.getJSONObject(i);
								if (jo.has("imgs")) {
									JSONArray ja = jo.getJSONArray("imgs");
									for (int j = 0; j < ja.length(); j++) {
										JSONObject jo1 = ja.getJSONObject(j);
										if (jo1.has("url")) {
											String adImgUrl = jo1
													.getString("url");
											// The skip label is made visible only on this fresh-ad
											// path.
											tv_jump.setVisibility(View.VISIBLE);
											ImageLoader
													.getInstance()
													.displayImage(
															adImgUrl,
															iv_ad,
															new mImageLoadingListener(
																	adImgUrl));
											return;
										}
									}
								}
							}

						}
					} catch (Exception e) {
						// A JSON error falls back to the last URL that finished loading, as saved
						// by mImageLoadingListener; with nothing cached, the ad view stays empty.
						if (!pre.getString("adImgUrl", "").isEmpty()) {
							String adImgUrl = pre.getString("adImgUrl", "");
							ImageLoader.getInstance().displayImage(adImgUrl,
									iv_ad, new mImageLoadingListener(adImgUrl));
						}
					}

				} else {
					if (!pre.getString("adImgUrl", "").isEmpty()) {
						String adImgUrl = pre.getString("adImgUrl", "");
						ImageLoader.getInstance().displayImage(adImgUrl, iv_ad,
								new mImageLoadingListener(adImgUrl));
					}
				}
			}
		});
		httpTask.setData(pro.getJsonString());
		httpTask.start();
	}

	/**
	 * 过渡效果
	 * 
	 * @param view
	 */
	public void rotateyAnimRun(final View view) {
		// Animates a value from 0.5 to 1.0 over 1000 ms and copies it into the view's alpha on
		// each frame, fading the view in from half transparency.
		ObjectAnimator anim = ObjectAnimator
				.ofFloat(view, "zhy", 0.5f, 1.0f).setDuration(1000);
		anim.start();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				view.setAlpha(cVal);
			}
		});
	}

	/**
	 * 百度地图定位函数
	 */
	public void initBaiduMap() {

		// The client is held only in this local variable, and a new one is started on each
		// onCreate.
		LocationClient mLocationClient = new LocationClient(
				getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only network fixes are copied into UserInfoManager; any other result
				// leaves the previous values in place.
				if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					UserInfoManager.getInstance().city_info = location
							.getCity();
					UserInfoManager.getInstance().longitude = String
							.valueOf(location.getLongitude());
					UserInfoManager.getInstance().latitude = String
							.valueOf(location.getLatitude());
					UserInfoManager.getInstance().address = location
							.getAddrStr();
				}
			}
		});

		// 配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setAddrType("all");// 返回的定位结果包含地址信息
		// Requests a new fix every 600000 ms, that is, every 10 minutes.
		option.setScanSpan(600000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void startMyService() {
		Intent i = new Intent(this, StartUpService.class);
		i.setAction("1");
		startService(i);
	}

	/**
	 * Keeps the URL it was created for, so a successful load can cache it; cancel, failure and
	 * start do nothing.
	 */
	class mImageLoadingListener implements ImageLoadingListener {
		private String adImgUrl;

		public mImageLoadingListener(String adImgUrl) {
			this.adImgUrl = adImgUrl;
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			SharedPreferences.Editor ed = pre.edit();
			// Saving only on success means the fallback URL points to an image that has loaded at
			// least once.
			ed.putString("adImgUrl", adImgUrl);
			ed.commit();
			// Fades in the view that was passed to displayImage.
			rotateyAnimRun(arg1);
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}
	}

	private boolean canAutoJunp = true;
	private boolean isNeedDeblocking = false;

	/**
	 * The screen after the splash, by the timer or the skip tap. An empty stored gesture password,
	 * or the switch turned off, goes straight to MainActivity. Otherwise the gesture screen opens
	 * with SAFESTATE 3. The switch defaults to true when it was never saved.
	 */
	private Intent nextScreen() {
		Intent i;
		// The password is read fresh on each call, but the switch comes from the field set in
		// onCreate.
		if (sharedPreferences.getString("gesturepassword", "").equals("") || !switchGesture) {
			i = new Intent(StartUpActivity.this, MainActivity.class);
		} else {
			i = new Intent(StartUpActivity.this,
					GesturePassWordSettingActivity.class);
			i.putExtra("SAFESTATE", 3);
		}
		return i;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jump:
			// Cleared before leaving so the timer's onFinish does not start a second screen.
			canAutoJunp = false;
			startActivity(nextScreen());
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass.
		return false;

	}
}
