/*
 * First step of resetting a forgotten payment password. It shows the logged-in user's phone
 * number, lets the user request an SMS code, then submits phone and code for validation. Clicks on
 * the get-code label, the next button and the exit label all go through onClick, which checks
 * input with PhoneValidator before any request. submitSmsCode stores the phone and code in public
 * static fields before sending, and SetPayPasswordActivity_WangJi_3 later reads them for the reset
 * request. openNextStep opens SetPayPasswordActivity_WangJi_2 and closes this screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetValidCodesEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_WangJi_1 extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private TextView titleText;
	private TextView exitText;
	private Button nextButton;
	private EditText codeInput;
	private TextView phoneText;
	/**
	 * Shared across activities as static state; they keep the values from the latest submitSmsCode
	 * call for the rest of the process.
	 */
	public static String phone, smsCode;
	/**
	 * A 60-second countdown for the get-code label, ticking once a second; onDestroy cancels it.
	 */
	ResendCodeTimer countDownTimer;
	TextView getCodeText;			

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		try {
			// Built before initViews and bindListeners, inside the same try, so any failure here
			// also closes the screen.
			this.countDownTimer = new ResendCodeTimer(60000, 1000);
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(0xfff1f1f1);
		titleText = (TextView) findViewById(R.id.top_text);
		titleText.setText("重置支付密码");
		exitText = (TextView) findViewById(R.id.tv_exit);
		exitText.setVisibility(View.VISIBLE);
		exitText.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.tv_user_phone);
		// The shown number comes from the current session user, so a user must be logged in when
		// this screen opens.
		phoneText.setText(SessionManager.getInstance().getUser().getTelphone());
		getCodeText = (TextView) findViewById(R.id.get_yan_zheng_ma);
		nextButton = (Button) findViewById(R.id.next_button);
		codeInput = (EditText) findViewById(R.id.et_yan_zheng_ma);

	}

	private void bindListeners() {
		getCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode() {
		// The phone is read back from the label and trimmed. SendCodeCallback, built with this
		// activity, handles the reply.
		NetCodesEntity getCodes = new NetCodesEntity();
		getCodes.phone = phoneText.getText().toString().trim();
		HttpNet httpNet = new HttpNet(new SendCodeCallback(this),
				"http://ws.paysvc.example:10611/webserver/api/member/sendSMSCode.htm");
		httpNet.Connect(httpNet.getJsonString(getCodes));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_yan_zheng_ma:
			// The phone is checked again on every get-code click before any network call.
			if (!PhoneValidator
					.isValidPhone(phoneText.getText().toString())) {
				showToast(getString(R.string.phone_num_prompt));
			} else {
				sendSmsCode();
			}
			break;
		case R.id.next_button:
			// Next checks the phone first, then the code format; the code is submitted only when
			// both pass.
			if (!PhoneValidator
					.isValidPhone(phoneText.getText().toString())) {
				showToast(getString(R.string.phone_num_prompt));
			} else if (!PhoneValidator.isValidCode(codeInput.getText()
					.toString())) {
				showToast("请输入正确的验证码");
			} else {
				submitSmsCode();
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交短信验证码
	 */
	private void submitSmsCode() {
		messageDialog.show("加载中");
		try {
			messageDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetValidCodesEntity netValidCodes = new NetValidCodesEntity();
		// A chained assignment puts the trimmed phone into both the request entity and the static
		// field in one step.
		SetPayPasswordActivity_WangJi_1.phone = netValidCodes.phone = phoneText.getText().toString().trim();
		// Unlike the phone, the code is not trimmed, so it is stored and sent exactly as typed.
		SetPayPasswordActivity_WangJi_1.smsCode = netValidCodes.smsCode = codeInput.getText().toString();
		HttpNet httpNet = new HttpNet(
				new ValidateCodeCallback2(this), "http://ws.paysvc.example:10611/webserver/api/member/validationSmsCode.htm");
		// ValidateCodeCallback2 receives this activity and handles the validation reply.
		httpNet.Connect(httpNet.getJsonString(netValidCodes));
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not update views of a destroyed activity.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * An inner, non-static class, so its callbacks reach the activity's getCodeText directly.
	 */
	class ResendCodeTimer extends CountDownTimer {

		public ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the countdown ends, the label goes back to the get-code string and this activity is
		 * set as its click listener again.
		 */
		@Override
		public void onFinish() {
			SetPayPasswordActivity_WangJi_1.this.getCodeText
					.setText(getString(R.string.get_verification_code));
			SetPayPasswordActivity_WangJi_1.this.getCodeText
					.setOnClickListener(SetPayPasswordActivity_WangJi_1.this);

		}

		/**
		 * Shows whole seconds left with an "s" suffix. Integer division truncates, so 59999 ms
		 * shows "59s" and 999 ms shows "0s".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			SetPayPasswordActivity_WangJi_1.this.getCodeText
					.setText(new StringBuilder().append(
							millisUntilFinished / 1000).append("s").toString());
		}
	}
	
	/**
	 * Package-visible and final. It starts the new-password step and finishes this screen, so Back
	 * skips the code step.
	 */
	final void openNextStep(){
		
		startActivity(new Intent(this,SetPayPasswordActivity_WangJi_2.class));
		finish();
	}

}
