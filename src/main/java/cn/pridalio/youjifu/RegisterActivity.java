/*
 * Registers a new account by phone number in three steps, each started by the previous step's
 * network callback. The verify button checks the phone locally, asks isPhoneExistAction whether
 * the number is free, then starts a 60-second countdown and requests an SMS code. The register
 * button checks phone, code and agreement checkbox, verifies the code, then submit checks the
 * password and sends registerAction. On success login broadcasts the credentials for auto-login
 * and closes the screen. The countdown is kept in mTimer and cancelled in onDestroy.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CreateVerifyCode;
import cn.pridalio.youjifu.protocol.entity.Login;
import cn.pridalio.youjifu.protocol.entity.PhoneExist;
import cn.pridalio.youjifu.protocol.entity.Register;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.VerifyCode;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VerifyConstUtil;
import cn.pridalio.youjifu.view.MyTitleView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;
	private EditText mEtPhone, mEtPwd, mEtVerifyCode;
	private Button mBtnRegister, mBtnVerify;
	private TextView mTvProtocol;
	private CheckBox mCheckBox;
	/**
	 * Holds the request tied to the loading hint; submit and getVerifyCode use local variables of
	 * the same name instead.
	 */
	private HttpNet httpNet;
	/**
	 * Created only once the number is confirmed free; onDestroy cancels it so ticks stop touching
	 * the button after the screen is gone.
	 */
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		setupView();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void setupView() {
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.regist));
		title.setTitleLeftButton(this);
		title.setBackground(0);
		
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVerifyCode = (EditText) findViewById(R.id.et_ver_code);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
		mCheckBox.setOnClickListener(this);
		
		mBtnVerify = (Button) findViewById(R.id.btn_ver_code);
		mBtnVerify.setOnClickListener(this);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnRegister.setOnClickListener(this);
		
		mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
		mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mTvProtocol.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ver_code://获取验证码
			String phone = mEtPhone.getText().toString();
			// An invalid number stops here with a toast and no request is sent.
			if (!VerifyConstUtil.verifyPhone(phone)) {
				toastInfo(getString(R.string.phone_num_prompt));
				return;
			}
			getPhoneExist();
			break;
		case R.id.btn_register://注册
			register();
			break;
		
		case R.id.tv_protocol://用户协议
			startActivity(new Intent(this, UserAgreementActivity.class));
			break;

		default:
			break;
		}

	}
	//验证验证码
	private void register() {
		// The code object is filled before validation, but it is only sent if every check below
		// passes.
		VerifyCode code = new VerifyCode();
		code.phone = mEtPhone.getText().toString();
		code.veriCode = mEtVerifyCode.getText().toString();
		// Checks run in order: phone, code format, agreement checkbox. Only the first failure is
		// shown.
		if (!VerifyConstUtil.verifyPhone(mEtPhone.getText().toString())) {
			toastInfo(getString(R.string.phone_num_prompt));
		} else if (!VerifyConstUtil.verifyVerifyCode(code.veriCode)) {
			toastInfo(getString(R.string.plz_input_yanzhengma));
		} else if (mCheckBox.isChecked() == false) {
			toastInfo(getString(R.string.plz_is_check));
		} else {
			mHint.setMessage(getResources().getString(R.string.default_prompt_gm));
			mHint.show();
			// The code is verified on its own first; the account is created only from the success
			// callback, in submit.
			ProtocolUtil p = new ProtocolUtil("veriVeriCodeAction", code);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// Only "000000" continues; any other code shows the server's message and stays
					// on the screen.
					if ("000000".equals(respone.getCode())) {
						submit();
					} else {
						toastInfo(respone.getMessage());
					}
				}

			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(p.getJsonString()).start();
		}
	}
	//注册建立请求
	private void submit() {
		// The password is checked only after the code has been verified by the server, so a bad
		// password is reported after that round trip.
		if (!VerifyConstUtil.verifyPhone(mEtPhone.getText().toString())) {
			toastInfo(getString(R.string.phone_num_prompt));
		} else if (!VerifyConstUtil.verifyPwd(mEtPwd.getText().toString())) {
			toastInfo(getString(R.string.pwd_prompt));
		} else {
			Register code = new Register();
			code.phone = mEtPhone.getText().toString();
			code.loginPsw = mEtPwd.getText().toString();
			// The phone number doubles as the login id.
			code.loginId = code.phone;
			ProtocolUtil p = new ProtocolUtil("registerAction", code);
			HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					// No hint is shown for this request. On failure the verify button is made
					// clickable again and its label reset, so a new code can be requested.
					if ("000000".equals(respone.getCode())) {
						login();
					} else {
						mBtnVerify.setClickable(true);
						mBtnVerify.setText(getString(R.string.get_yan_zheng_ma));
						toastInfo(respone.getMessage());
					}
				}

			});
			httpNet.setData(p.getJsonString()).start();
		}

	}
	//自动登陆
	private void login() {
		Login login = new Login();
		login.loginId = mEtPhone.getText().toString();
		login.loginPsw = mEtPwd.getText().toString();
		Intent intent = new Intent();
		// setPackage limits delivery to receivers in this app; the phone and password travel as
		// plain extras.
		intent.setAction("afterRegisterAutoLogin");
		intent.setPackage(getPackageName());
		intent.putExtra("loginId", login.loginId);
		intent.putExtra("loginPsw", login.loginPsw);
		sendBroadcast(intent);
		finish();
	}
	
	//看电话号码是否存在
	private void getPhoneExist() {
		PhoneExist phoneExist = new PhoneExist();
		phoneExist.phone = mEtPhone.getText().toString().trim();
		mHint.setMessage(getString(R.string.default_prompt));
		mHint.show();
		ProtocolUtil p = new ProtocolUtil("isPhoneExistAction", phoneExist);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Here "000000" means the number is not registered yet; every other code is
				// reported as already registered and no code is sent.
				if ("000000".equals(respone.getCode())) {
					toastInfo(getString(R.string.is_sending_yanzhengma));
					getVerifyCode();
				} else {
					toastInfo(getString(R.string.is_registed));
				}
			}

		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(p.getJsonString()).start();
	}

	//获取验证码
	protected void getVerifyCode() {
		// 60-second countdown with a one-second tick. At 45000 ms left the button reads 45
		// followed by the try_again_later text and stays unclickable until onFinish. It starts
		// before the code request returns.
		mTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mBtnVerify.setClickable(false);
				mBtnVerify.setText((millisUntilFinished / 1000)+ getString(R.string.try_again_later));
			}

			@Override
			public void onFinish() {
				mBtnVerify.setClickable(true);
				mBtnVerify.setText(getString(R.string.get_yan_zheng_ma));
			}
		}.start();
		CreateVerifyCode code = new CreateVerifyCode();
		code.setPhone(mEtPhone.getText().toString());
		// type is 1 here, while the password-reset flow sends type 3 for the same action.
		code.setCallType(3);
		code.setType(1);
		ProtocolUtil p = new ProtocolUtil("createVeriCodeAction", code);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					Intent intent = new Intent();
					intent.putExtra("username", mEtPhone.getText().toString());
					intent.putExtra("pwd", mEtPwd.getText().toString());
					// Stores the phone and password as the activity result, with result code 0,
					// for a caller that started this screen for a result.
					setResult(0, intent);
				} else {
					mBtnVerify.setClickable(true);
					mBtnVerify.setText(getString(R.string.get_yan_zheng_ma));
					toastInfo(respone.getMessage());
				}
			}

		});
		httpNet.setData(p.getJsonString()).start();
	}
}
