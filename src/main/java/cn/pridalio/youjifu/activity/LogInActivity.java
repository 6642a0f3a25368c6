/*
 * Login screen: onCreate wires the title bar, the phone and password fields and three buttons to
 * onClick. The login button validates both fields before login() runs; the other two buttons open
 * registration and password reset. login() encrypts the password and posts it with the trimmed
 * phone. A successful reply fills SessionManager and records the user id and phone through
 * UserInfoManager. It then sets the gesture switch from the reply, broadcasts the refresh action
 * and closes the screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetLoginEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

/**
 * Login of this version: phone and password (encrypted like the register screen's) go to
 * member/login.htm; the user of the reply fills the session and the screens that listen for
 * "Successful login immediately refresh the data" reload.
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		// The status bar placeholder gets the status bar's height only on API 19 and above; older
		// versions keep the layout's own height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		TitleBar titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle(getString(R.string.login));
		titleBar.bindBackButton(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_register_a).setOnClickListener(this);
		findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login button's id is btn_register; btn_register_a is the one that opens
		// registration.
		case R.id.btn_register:
			// The phone is checked first, so with both fields invalid only the phone prompt shows;
			// it is validated as typed but trimmed only when sent.
			if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
				showToast(getString(R.string.phone_num_prompt));
			} else if (!PhoneValidator.isValidPassword(passwordEdit.getText().toString())) {
				showToast(getString(R.string.pwd_num_prompt));
			} else {
				login();
			}
			break;
		case R.id.btn_register_a:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_reset_pwd:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		}
	}

	private void login() {
		messageDialog.showLoading();
		NetLoginEntity entity = new NetLoginEntity();
		entity.username = phoneEdit.getText().toString().trim();
		try {
			// The password's bytes are encrypted with PASSWORD_KEY, hex-encoded and upper-cased
			// before sending; any encryption exception ends the login with a toast and sends
			// nothing.
			entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(passwordEdit.getText().toString().getBytes(),
					CryptoKeys.PASSWORD_KEY)).toUpperCase();
		} catch (Exception e) {
			showToast("加密错误");
			return;
		}
		HttpNet httpNet = new HttpNet(new CallBack() {
			@Override
			public void call(boolean serviceSuccessful, String entString) {
				messageDialog.dismissLoading();
				try {
					JSONObject reply = new JSONObject(entString);
					if (serviceSuccessful && reply.optBoolean("status")) {
						SessionUser user = gson.fromJson(reply.getJSONObject("data").toString(), SessionUser.class);
						SessionManager.getInstance().setUser(user);
						SessionManager.getInstance().setLogin(true);
						UserInfoEntity scanner = new UserInfoEntity(); // the user the shared scanner sends
						scanner.setUserId(user.getUserId());
						scanner.setPhone(user.getTelphone());
						UserInfoManager.getInstance().saveUserInfo(scanner);
						// The gesture switch is turned on only when data.touchpwdUseFlag is
						// exactly "01"; a missing flag gives an empty string and leaves it off.
						SessionManager.getInstance().getConfig().setSwitchGesture("01".equals(reply.getJSONObject("data").optString("touchpwdUseFlag")));
						// Broadcast before finishing, so screens registered for this action reload
						// with the new session as this one closes.
						sendBroadcast(new Intent("Successful login immediately refresh the data"));
						finish();
					} else {
						showToast(reply.getJSONObject("errlist").optString("errMsg"));
					}
				} catch (Exception e) {
					showToast("登录失败");
				}
			}
		}, "http://ws.server.example:10611/webserver/api/member/login.htm");
		// The body is the entity as JSON from getJsonString; the reply is handled by the callback
		// above.
		httpNet.Connect(httpNet.getJsonString(entity));
	}
}
