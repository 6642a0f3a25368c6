/*
 * First step of password reset: proves ownership of a phone number by SMS code, then hands the
 * number to ResetPasswrord_secondsStep. The verify button checks the phone locally, starts a
 * 60-second countdown, and asks isPhoneExistAction whether the number is registered. Only then
 * does it request a code of type 3. The confirm button runs yanzheng, which verifies the entered
 * code with the same type and, on success, opens the second step and closes this one.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CreateVerifyCode;
import cn.pridalio.youjifu.protocol.entity.PhoneExist;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.VerifyCode;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VerifyConstUtil;
import cn.pridalio.youjifu.view.MyTitleView;

public class ResetPasswrord extends BaseActivity implements View.OnClickListener {
	
	private MyTitleView title;
	private HttpNet httpNet;
	/**
	 * Cancelled in onDestroy so ticks stop updating the button after the screen is gone.
	 */
	private CountDownTimer mTimer;
	private Button btn_ver_code,btn_register;
	private EditText et_phone,et_ver_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_1);
		setupView();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void setListeners() {
		btn_ver_code.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}
	
	private void setupView() {
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.take_back_password));
		title.setTitleLeftButton(this);
		title.setBackground(0);		
		btn_ver_code = (Button) findViewById(R.id.btn_ver_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_ver_code = (EditText) findViewById(R.id.et_ver_code);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ver_code:
            String phone = et_phone.getText().toString();
			if (!VerifyConstUtil.verifyPhone(phone)) {
				toastInfo(getString(R.string.phone_num_prompt));
				return;
			}
			// The countdown starts before the existence check, so the button stays locked for the
			// full 60 seconds even when the number turns out to be unknown.
			mTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					btn_ver_code.setClickable(false);
					btn_ver_code.setText((millisUntilFinished / 1000) +getString(R.string.try_again_later));
				}

				@Override
				public void onFinish() {
					btn_ver_code.setClickable(true);
					btn_ver_code.setText(getString(R.string.get_yan_zheng_ma));
				}
			}.start();
			PhoneExist phoneExist = new PhoneExist();
			phoneExist.phone = et_phone.getText().toString().trim();
			mHint.setMessage(getString(R.string.default_prompt));
			mHint.show();
			ProtocolUtil p = new ProtocolUtil("isPhoneExistAction", phoneExist);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					
					// The opposite of registration: "100006" means the number exists and a code
					// may be sent; any other code is reported as a number that does not exist.
					if ("100006".equals(respone.getCode())) {
						toastInfo(getString(R.string.is_sending_yanzhengma));
						getVerifyCode(et_phone.getText().toString().trim());
					} else {
						toastInfo(getString(R.string.phone_number_not_exist));
					}
					
				}

			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(p.getJsonString()).start();
			break;
		case R.id.btn_register:
			yanzheng();
			break;
		}
	}
	
	private void yanzheng() {
		VerifyCode code = new VerifyCode();
		code.phone = et_phone.getText().toString().trim();
		code.veriCode = et_ver_code.getText().toString().trim();
		// type 3 matches the type used when the code was requested in getVerifyCode.
		code.type = 3;
		if (!VerifyConstUtil.verifyPhone(et_phone.getText().toString())) {
			toastInfo(getString(R.string.phone_num_prompt));
		} else if (!VerifyConstUtil.verifyVerifyCode(code.veriCode)) {
			// Only the first failing check shows a toast; no request is sent then.
			toastInfo(getString(R.string.plz_input_yanzhengma));
		} else {
			mHint.setMessage(getResources().getString(R.string.default_prompt_gm));
			mHint.show();
			ProtocolUtil p = new ProtocolUtil("veriVeriCodeAction", code);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					if ("000000".equals(respone.getCode())) {
						//yanzhengma ok
						Intent intent = new Intent(ResetPasswrord.this, ResetPasswrord_secondsStep.class);
						// The trimmed phone is passed as loginId. finish removes this step, so
						// going back from the second step skips it.
						intent.putExtra("loginId", et_phone.getText().toString().trim());
						startActivity(intent);
						finish();
					} else {
						toastInfo(respone.getMessage());
					}
				}
			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(p.getJsonString()).start();
		}
		
	}
	
	
	

	//获取验证码
	protected void getVerifyCode(String phone) {
		CreateVerifyCode code = new CreateVerifyCode();
		code.setPhone(phone);
		code.setCallType(3);
		code.setType(3);
		ProtocolUtil p = new ProtocolUtil("createVeriCodeAction", code);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Success is silent. On failure the server's message is shown, while the countdown
				// keeps running and the button stays locked.
				if ("000000".equals(respone.getCode())) {
					//获取验证码ok
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		httpNet.setData(p.getJsonString()).start();
	}
	
}
