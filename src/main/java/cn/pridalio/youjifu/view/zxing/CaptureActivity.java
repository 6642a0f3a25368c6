/*
 * Scans a code with the camera, sends the decoded text to the server and acts on what the server
 * returns. onResume builds a new CameraManager. The camera opens either at once, if the surface
 * still exists, or later in surfaceCreated; initCamera then creates the CaptureActivityHandler.
 * handleDecode takes a decoded Result, beeps and vibrates, and calls showResult. showResult posts
 * a request and branches on the reply's "type": one type opens a confirmation screen directly, and
 * three others go through getCard, getInterest or getMack, each making a second request before
 * opening the next screen. onPause stops the handler and closes the driver, so each resume starts
 * the scan again.
 */
package cn.pridalio.youjifu.view.zxing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pridalio.youjifu.BaseActivity;
import cn.pridalio.youjifu.ConfirmReceiveTheSingleActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.ScanPresentSuccessActivity;
import cn.pridalio.youjifu.YouHuiMaiDanActivity;
import cn.pridalio.youjifu.entity.CreateYouHuiMaiDanMacEntity;
import cn.pridalio.youjifu.entity.GetInterestRequestEntity;
import cn.pridalio.youjifu.entity.ScanPresentedRequestEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultShopEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.zxing.camera.CameraManager;
import cn.pridalio.youjifu.view.zxing.decoding.CaptureActivityHandler;
import cn.pridalio.youjifu.view.zxing.decoding.InactivityTimer;
import cn.pridalio.youjifu.view.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 */

public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	public static final String QR_RESULT = "RESULT";

	/**
	 * Created only in initCamera when null, and set back to null in onPause after it quits;
	 * restartPreviewAfterDelay does nothing while it is null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Every assignment shown sets this and characterSet to null, and both are handed to
	 * CaptureActivityHandler in that state.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Worked out again on each resume: false unless the ringer mode is normal.
	 */
	private boolean playBeep;
	/**
	 * Milliseconds, as passed to Vibrator.vibrate(long).
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Replaced by a new instance on every onResume, after onPause closed the previous driver.
	 */
	CameraManager cameraManager;
	/**
	 * Rebuilt on every showResult call and shown only on the failure branch.
	 */
	private AlertDialog dialog;
	private MyTitleView title;
	/** 手电筒按钮 */
	private Button bt_sgd;

	private SurfaceView surfaceView;

	/**
	 * Registered in onCreate; getMack only asks it whether the app is installed.
	 */
	private IWXAPI api;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		setViews();

		// Stays false until surfaceCreated runs, so the first onResume registers the callback
		// instead of opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void setViews() {
		// On KitKat and later, the view_status view is given the status-bar height from
		// ScreenUtils.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}

		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("扫一扫");
		title.setTitleLeftButton(this);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
		bt_sgd = (Button) findViewById(R.id.bt_sgd);
		bt_sgd.setOnClickListener(this);
		findViewById(R.id.rl_sgd).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CameraManager必须在这里初始化，而不是在onCreate()中。
		// 这个方法被保证会在我们会在Activity对用户可见之前被调用，所以我们初始化摄像机。
		// 保证activity开始的时候，是竖屏的设置

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// A new manager is needed because onPause closed the driver of the previous one; the
		// viewfinder gets the same instance so both share it.
		cameraManager = new CameraManager(getApplication());

		// 设置使用
		viewfinderView.setCameraManager(cameraManager);

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface还是存在的；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// SURFACE_TYPE_PUSH_BUFFERS matters only on old Android versions and is ignored from
			// API 11 on.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// The reset comes after any initCamera call above, but both values are already null there.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		// Example: in silent or vibrate ringer mode playBeep becomes false, so initBeepSound
		// creates no MediaPlayer and no beep plays.
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Creates the player only if none exists, so the player from an earlier resume is reused.
		initBeepSound();
		// Vibration is turned on again on every resume, whatever the ringer mode.
		vibrate = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is stopped before the camera driver closes. Clearing it lets initCamera
		// build a new handler on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The player is released here and not in onPause, so it survives pause and resume cycles.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化摄像机
	 * */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening fails, a dialog explains the error and its button finishes the activity;
			// the return skips handler creation, so no decoding starts.
			cameraManager.openDriver(surfaceHolder);
		} catch (Exception ioe) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.string_message));
			builder.setMessage(getString(R.string.er_wei_ma));
			builder.setPositiveButton(getString(R.string.zhi_dao_le),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.show();
			return;
		}
		// The guard keeps one handler alive across repeated surface callbacks.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	// 实现SurfaceHolder的回调接口
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops the camera from opening twice if the callback runs again while a surface
		// already exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this, the next onResume waits for surfaceCreated again instead of opening the
		// camera at once.
		hasSurface = false;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * 获取ViewFinderView
	 * **/
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 获取Handler
	 * **/
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 描绘ViewfinderView
	 * **/
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 处理扫描结果
	 * **/
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Tells the InactivityTimer there was activity, then gives feedback, then sends the
		// scanned text to the server.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		showResult(rawResult, barcode);
	}

	/**
	 * The request carries the user id as scanner and the raw scanned text as exchageCode, along
	 * with fixed traceCode, callType and scanerType values.
	 */
	private void showResult(final Result rawResult, Bitmap barcode) {

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		dialog = b.create();

		ScanQRcodeSuccessEntity entity = new ScanQRcodeSuccessEntity();
		entity.scanerNum = userInfoEnity.getUserId();
		entity.traceCode = "02200683";
		entity.callType = "3";
		entity.exchageCode = rawResult.getText();
		entity.scanerType = "02";

		// The loading hint stays up across the chained request for the 1002 and 1003 types, and
		// the callbacks of getCard and getInterest dismiss it.
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent", entity);

		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// The other branch handles every code except "0000"; within a success, the JSON
				// "type" picks the follow-up.
				if ("0000".equals(respone.getCode())) {
					try {
						JSONObject object = new JSONObject(respone.getResult());
						// Example: a result of {"type":"1001",...} opens
						// ConfirmReceiveTheSingleActivity with the parsed shop data. If any
						// expected key is missing, getString throws and the catch below restarts
						// the scan.
						if (object.getString("type").equals("1002")) {
							ScanQRcodeSuccessResultEntity results = new ScanQRcodeSuccessResultEntity();
							results.payMembNum = object
									.getString("payMembNum");
							results.prodCode = object.getString("prodCode");
							results.transAmount = object
									.getString("transAmount");
							results.transMoney = object
									.getString("transMoney");
							results.prodName = object.getString("prodName");
							results.expireStartTime = object
									.getString("expireStartTime");
							results.expireEndTime = object
									.getString("expireEndTime");
							results.prodType = object.getString("prodType");
							results.prodSubType = object
									.getString("prodSubType");
							// Sends a second request before any screen changes.
							getCard(results);
						} else if (object.getString("type").equals("1001")) {
							mHint.dismiss();// 领单
							ScanQRcodeSuccessResultShopEntity shops = new ScanQRcodeSuccessResultShopEntity();
							shops.acqMembNum = object.getString("acqMembNum");
							shops.acqName = object.getString("acqName");
							shops.acqNickname = object.getString("acqNickname");
							// Read as an int, unlike the other fields, so a non-numeric value also
							// throws JSONException.
							shops.availableCount = object.getInt("availableCount");
							shops.payMembNum = object.getString("payMembNum");
							shops.payName = object.getString("payName");
							shops.payNickname = object
									.getString("payNickname");
							shops.prodCode = object.getString("prodCode");
							shops.prodName = object.getString("prodName");
							shops.shopAdrr = object.getString("shopAdrr");
							shops.shopCode = object.getString("shopCode");
							shops.shopName = object.getString("shopName");
							Intent intent = new Intent(CaptureActivity.this,
									ConfirmReceiveTheSingleActivity.class);
							intent.putExtra("SHOP_SCAN", shops);
							startActivity(intent);
							// The scanner finishes after handing off, so going back does not
							// return to it.
							finish();
						} else if (object.getString("type").equals("1003")) {
							ScanQRcodeSuccessResultEntity scanQRcodeSuccessResultEntity = new ScanQRcodeSuccessResultEntity();
							// This type uses packageName and packCode keys, mapped onto the same
							// prodName and prodCode fields the 1002 branch uses.
							scanQRcodeSuccessResultEntity.prodName = object
									.getString("packageName");
							scanQRcodeSuccessResultEntity.prodCode = object
									.getString("packCode");
							scanQRcodeSuccessResultEntity.description = object
									.getString("description");

							// Forwards the raw dList array and the scanned text to the follow-up
							// request unchanged.
							getInterest(scanQRcodeSuccessResultEntity,
									object.getJSONArray("dList"),
									rawResult.getText());// 领券
						} else if (object.getString("type").equals("1004")) {
							mHint.dismiss();// 优惠卖单
							ScanQRcodeSuccessResultShopEntity results = new ScanQRcodeSuccessResultShopEntity();
							results.payMembNum = object.getString("membNum");
							results.prodCode = object.getString("prodCode");
							results.shopAdrr = object.getString("shopAdrr");
							results.shopCode = object.getString("shopCode");
							results.shopName = object.getString("shopName");

							// Hands the shop data to a second request that fetches a MAC before
							// the discount screen opens.
							getMack(results);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply clears the hint and restarts scanning at once, with no
						// delay.
						mHint.dismiss();
						restartPreviewAfterDelay(0L);
					}

				} else {
					mHint.dismiss();
					// The dialog is shown first and its window content replaced afterwards, so the
					// custom failure layout takes the place of the one AlertDialog sets up when
					// shown.
					dialog.show();
					Window window = dialog.getWindow();
					View view = View.inflate(CaptureActivity.this,
							R.layout.scan_qrcode_failure, null);
					TextView context = (TextView) view
							.findViewById(R.id.context);
					TextView ok = (TextView) view.findViewById((R.id.queding));
					TextView reset = (TextView) view
							.findViewById((R.id.chongxin));
					// Example: the text reads "提示:" followed by the server message, a new line,
					// then "扫描结果：" and the scanned text.
					context.setText("提示:" + respone.getMessage()
							+ "\n 扫描结果：" + rawResult.getText());
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();

							// The OK button returns the scanned text to the caller under "result"
							// with RESULT_OK, even though the server rejected it.
							Intent result = new Intent();
							result.putExtra("result", rawResult.getText());
							setResult(RESULT_OK, result);
							finish();

						}
					});

					reset.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							// The rescan button closes the dialog and asks the handler to restart
							// the preview at once.
							restartPreviewAfterDelay(0L);
						}
					});

					window.setContentView(view);
				}
			}
		});

		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();

	}

	/**
	 * 做MAC（优惠卖单）
	 * **/
	private void getMack(final ScanQRcodeSuccessResultShopEntity entity) {
		String return_url = "android_u_point_pay";
		String channelno = "03";
		String app_url = "http://return_weixin_diaoyong";
		// "0" when the app is installed on the device, otherwise "1".
		String weixin_flag = api.isWXAppInstalled() ? "0" : "1";

		CreateYouHuiMaiDanMacEntity requestEntity = new CreateYouHuiMaiDanMacEntity();
		requestEntity.shop_code = entity.getShopCode();
		requestEntity.prod_code = entity.getProdCode();
		requestEntity.type = "3";
		requestEntity.mem_id = userInfoEnity.getUserId();
		requestEntity.app_url = app_url;
		requestEntity.channelno =channelno;
		requestEntity.return_url = return_url;
		requestEntity.weixin_flag = weixin_flag;

		ProtocolUtil protocolUtil = new ProtocolUtil("CreateMacAction",
				requestEntity);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {

				mHint.dismiss();
				// This response is treated as a success for either "0000" or "000000", unlike the
				// other requests in this class, which accept only "0000".
				if ("0000".equals(respone.getCode())
						|| "000000".equals(respone.getCode())) {
					try {
						JSONObject obj = new JSONObject(respone.getResult());
						// The MAC from the reply goes to YouHuiMaiDanActivity together with the
						// shop entity from the scan.
						String mac = obj.getString("mac");
						Intent intent = new Intent(CaptureActivity.this,
								YouHuiMaiDanActivity.class);
						intent.putExtra("you_hui_mai_dan", entity);
						intent.putExtra("you_hui_mai_dan_mac", mac);
						startActivity(intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
					// On failure, a toast shows the message and the scanner goes back to
					// previewing.
					restartPreviewAfterDelay(0L);
				}

			}
		});

		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();

	}

	/**
	 * 领券；
	 * **/
	protected void getInterest(
			final ScanQRcodeSuccessResultEntity entitys,
			JSONArray array, String cardCode) {
		GetInterestRequestEntity requestEntity = new GetInterestRequestEntity();
		requestEntity.membNum = userInfoEnity.getUserId();
		// The dList array from the scan reply is passed through setValue, and exchageCode carries
		// the original scanned text.
		requestEntity.setValue(array);

		requestEntity.traceCode = "02200481";
		requestEntity.callType = "3";

		requestEntity.payType = "13";
		requestEntity.exchageCode = cardCode;

		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent",
				requestEntity);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// On success, ScanPresentSuccessActivity opens with action and extra key
				// "COMMODITY"; on failure only a toast is shown.
				if ("0000".equals(respone.getCode())) {
					try {
						Intent intent = new Intent(CaptureActivity.this,
								ScanPresentSuccessActivity.class);
						intent.setAction("COMMODITY");
						intent.putExtra("COMMODITY", entitys);
						startActivity(intent);
						finish();
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});

		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();
	}

	/**
	 * 领单
	 * **/
	protected void getCard(
			final ScanQRcodeSuccessResultEntity entity) {
		final ScanPresentedRequestEntity requesEntity = new ScanPresentedRequestEntity();
		// The payer, product, amount and money come from the scan reply, and the receiver phone
		// comes from the logged-in user.
		requesEntity.membNum = entity.getPayMembNum();
		requesEntity.prodCode = entity.getProdCode();
		requesEntity.transAmount = entity.getTransAmount();
		requesEntity.transMoney = entity.getTransMoney();

		requesEntity.traceCode = "02200472";
		requesEntity.callType = "3";
		requesEntity.receiveMembPhone = userInfoEnity.getPhone();

		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent",requesEntity);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("0000".equals(respone.getCode())) {
					try {
						Intent intent = new Intent(CaptureActivity.this,
								ScanPresentSuccessActivity.class);
						intent.putExtra("SCAN_QRCODE_SUCCESS",
								entity);
						// The action "SCAN_QRCODE_SUCCESS" tells this launch of
						// ScanPresentSuccessActivity apart from the "COMMODITY" one in
						// getInterest.
						intent.setAction("SCAN_QRCODE_SUCCESS");
						startActivity(intent);
						finish();
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});

		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();

	}

	/**
	 * 
	 * @param delayMS
	 *            间隔时间
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		// This does nothing while no handler exists, for example after onPause or after the camera
		// failed to open.
		if (handler != null) {
			// message 8 asks the handler to restart the preview
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	/**
	 * 仅初始化
	 * **/
	private void initBeepSound() {
		// Skipped when beeps are off or a player already exists.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				// The asset descriptor is closed right after setDataSource has used its offset and
				// length.
				AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at a tenth of full volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, the player is dropped, so later scans only vibrate.
				mediaPlayer = null;
			}
		}
	}

	private boolean vibrate;

	private void playBeepSoundAndVibrate() {
		// A beep plays only if it is enabled and the player was prepared; vibration depends only
		// on the vibrate flag.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {

			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so that the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back ends the scan with RESULT_CANCELED and no result data.
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else {

			// Camera and focus keys are consumed here, so they never reach the default key
			// handling.
			if (keyCode == KeyEvent.KEYCODE_CAMERA
					|| keyCode == KeyEvent.KEYCODE_FOCUS) {

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row and the button both toggle the flashlight, and the button is passed to the
		// camera manager with the toggle.
		case R.id.rl_sgd:
		case R.id.bt_sgd:
			cameraManager.switchFlashLight(bt_sgd);
			break;

		default:
			break;
		}
	}
}
