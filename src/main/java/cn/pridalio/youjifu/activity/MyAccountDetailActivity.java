/*
 * Shows and edits the signed-in user's account details. On creation it fills the avatar, nickname,
 * signature and region from the session user, then requests the first delivery address. Tapping a
 * row opens an editor screen for a result. In onActivityResult the returned text goes into the
 * matching view first and is then sent to the server. Nickname, signature and region all post to
 * the same update endpoint with a shared request body that differs in one field, and onRestart
 * re-requests user info whenever the screen comes back.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.DeliveryAddressEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.contactlist.CitySelectActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MyAccountDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes that tie onActivityResult back to the row that was tapped; REQUEST_AVATAR is
	 * passed to startActivityForResult but has no case in the result switch.
	 */
	private static final int REQUEST_AVATAR = 1;
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_CITY = 3;
	private static final int REQUEST_NICK = 4;
	private RelativeLayout avatarLayout;// 头像
	private RelativeLayout nickLayout;// 昵称
	private RelativeLayout cityLayout;// 地区
	private RelativeLayout signatureLayout;// 个性签名
	private RelativeLayout deliveryLayout;// 收货地址
	private TitleBar topBar;

	TextView deliveryAddressView;
	ImageView iconView;
	TextView signatureView;
	TextView nickView;
	TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_details);
		// On API 19 and later, the placeholder status view is given the status bar's height.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		// Any exception while building views, attaching listeners or starting the request finishes
		// the activity instead of leaving a half-set-up screen.
		try {
			initViews();
			setClickListeners();
			loadDeliveryAddress();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Sends the session token and hands the response to FirstDeliveryAddressCallback, which holds
	 * this activity.
	 */
	private void loadDeliveryAddress() {

		NetBaseEntity entity = new NetBaseEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		HttpNet httpNet = new HttpNet(new FirstDeliveryAddressCallback(this),
				"http://ws.shop.example:10611/webserver/api/members/firstDeliveryAddress.htm");
		String json = httpNet.getJsonString(entity);
		httpNet.Connect(json);

	}

	/**
	 * Fills the delivery address line from the entity's address info.
	 */
	protected void showDeliveryAddress(DeliveryAddressEntity deliveryAddressEntity) {
		deliveryAddressView.setText(deliveryAddressEntity.getAddrInfo());
		
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setTitle("账户详情");
		topBar.setBackActivity(MyAccountDetailActivity.this);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_tou_xiang);
		nickLayout = (RelativeLayout) findViewById(R.id.rl_nick);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_di_qu);
		signatureLayout = (RelativeLayout) findViewById(R.id.rl_ge_xing_qian_ming);
		deliveryLayout = (RelativeLayout) findViewById(R.id.rl_shou_huo_di_zhi);

		iconView = (ImageView) findViewById(R.id.iv_my_icon);
		// The avatar is loaded from the session user's head URL through the shared ImageLoader
		// instance.
		ImageLoader.getInstance().displayImage(SessionManager.getInstance().getUser().getHeadUrl(),
				iconView);
		signatureView = (TextView) findViewById(R.id.tv_my_qian_ming);
		signatureView.setText(SessionManager.getInstance().getUser().getUserSign());
		nickView = (TextView) findViewById(R.id.tv_my_nick);
		nickView.setText(SessionManager.getInstance().getUser().getNickname());
		addressView = (TextView) findViewById(R.id.tv_my_address);
		addressView.setText(SessionManager.getInstance().getUser().getUserAddr());
		deliveryAddressView = (TextView) findViewById(R.id.tv_dizhi);
	}

	/**
	 * Runs each time the activity comes back from the stopped state, such as after an editor
	 * screen or the delivery address manager closes.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadUserInfo();
	}

	void loadUserInfo() {

		NetBaseEntity entity = new NetBaseEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		HttpNet httpNet = new HttpNet(new UserInfoCallback(this),
				"http://ws.shop.example:10611/webserver/api/members/getUser.htm");
		String json = httpNet.getJsonString(entity);
		httpNet.Connect(json);

	}

	/**
	 * The loading dialog is shown inside its own try block, so a failure to show it is only
	 * printed and the update request is still sent.
	 */
	private void updateAddress(String cityName) {

		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpNet httpNet = new HttpNet(new AddressUpdateCallback(this, cityName),
				"http://ws.shop.example:10611/webserver/api/members/updateUse.htm");
		httpNet.Connect(buildAddressJson(cityName));

	}

	private void updateSignature(final String sign) {
		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpNet httpNet = new HttpNet(new SignatureUpdateCallback(this, sign),
				"http://ws.shop.example:10611/webserver/api/members/updateUse.htm");
		httpNet.Connect(buildSignatureJson(sign));
	}

	/**
	 * Builds the update body: a fixed envelope of channel, client version, device id, device
	 * description, coordinates, release channel, token and client system, plus userAddr. A
	 * JSONException from put is printed, and whatever fields were already added are still
	 * returned. For example, a model of "ABC-1" and a release of "9" give a deviceSysVersion of
	 * "ABC-1 9".
	 */
	private String buildAddressJson(String cityName) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("channelNo", "104");
			jsonObject.put("clientVersion", NetBaseEntity.getVersion());
			jsonObject.put("deviceId", NetBaseEntity.getDeviceId());
			jsonObject.put("deviceSysVersion", Build.MODEL + " "
					+ Build.VERSION.RELEASE);
			jsonObject.put("longitude", String.valueOf(Mapplication.longitude));
			jsonObject.put("latitude", String.valueOf(Mapplication.latitude));
			jsonObject.put("releaseChannel", "001");

			jsonObject.put("tokenId", SessionManager.getInstance().getUser().getToken());
			jsonObject.put("userAddr", cityName);
			jsonObject.put("clientSystem", "android");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Same envelope as buildAddressJson, with userSign as the changed field.
	 */
	private String buildSignatureJson(String signature) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("channelNo", "104");
			jsonObject.put("clientVersion", NetBaseEntity.getVersion());
			jsonObject.put("deviceId", NetBaseEntity.getDeviceId());
			jsonObject.put("deviceSysVersion", Build.MODEL + " "
					+ Build.VERSION.RELEASE);
			jsonObject.put("longitude", String.valueOf(Mapplication.longitude));
			jsonObject.put("latitude", String.valueOf(Mapplication.latitude));
			jsonObject.put("releaseChannel", "001");

			jsonObject.put("tokenId", SessionManager.getInstance().getUser().getToken());
			jsonObject.put("userSign", signature);
			jsonObject.put("clientSystem", "android");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void setClickListeners() {
		avatarLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled editors change nothing. For accepted ones, the text view shows the new value
		// before the server request has been answered.
		if (resultCode == RESULT_OK) {
			String name;
			switch (requestCode) {
			case REQUEST_SIGNATURE:
				name = data.getStringExtra("my_personalized_signature");
				signatureView.setText(name);
				updateSignature(name);
				break;

			case REQUEST_CITY:
				name = data.getStringExtra("city");
				addressView.setText(name);
				updateAddress(name);
				break;

			case REQUEST_NICK:
				name = data.getStringExtra("my_nick");
				nickView.setText(name);
				updateNickname(name);
				break;
			}
		}
	}

	private void updateNickname(final String name) {
		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpNet httpNet = new HttpNet(new NicknameUpdateCallback(this, name),
				"http://ws.shop.example:10611/webserver/api/members/updateUse.htm");
		httpNet.Connect(buildNicknameJson(name));
	}

	/**
	 * Same envelope as buildAddressJson, with nickname as the changed field.
	 */
	private String buildNicknameJson(String name) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("channelNo", "104");
			jsonObject.put("clientVersion", NetBaseEntity.getVersion());
			jsonObject.put("deviceId", NetBaseEntity.getDeviceId());
			jsonObject.put("deviceSysVersion", Build.MODEL + " "
					+ Build.VERSION.RELEASE);
			jsonObject.put("longitude", String.valueOf(Mapplication.longitude));
			jsonObject.put("latitude", String.valueOf(Mapplication.latitude));
			jsonObject.put("releaseChannel", "001");

			jsonObject.put("tokenId", SessionManager.getInstance().getUser().getToken());
			jsonObject.put("nickname", name);
			jsonObject.put("clientSystem", "android");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_tou_xiang:
			intent = new Intent(this, SheZhiTouXiangActivity.class);
			startActivityForResult(intent, REQUEST_AVATAR);
			break;
		case R.id.rl_nick:
			intent = new Intent(this, SheZhiNiChengActivity.class);
			startActivityForResult(intent, REQUEST_NICK);
			break;
		case R.id.rl_ge_xing_qian_ming:
			intent = new Intent(this, PersonalizedSignatureActivity.class);
			startActivityForResult(intent, REQUEST_SIGNATURE);
			break;
		case R.id.rl_di_qu:
			intent = new Intent(this, CitySelectActivity.class);
			startActivityForResult(intent, REQUEST_CITY);
			break;
		// The delivery address row is opened with startActivity and no request code, so it never
		// reaches onActivityResult; the onRestart reload covers the return instead.
		case R.id.rl_shou_huo_di_zhi:

			  startActivity(new Intent(this,ShouHuoDiZhiManageActivity.class));
			break;
		}
	}

}
