/*
 * Runs the first step of password recovery, where the user enters a phone number, requests an SMS
 * code, types it and moves on. Both the code request and the next button check the phone number
 * format first, and the next button also checks the code format before any request goes out. Each
 * request posts its entity as JSON through HttpNet to a callback given this activity.
 * goToRetrievePassword hands the phone and code to RetrievePasswordActivity. SmsCountDownTimer,
 * set to 60 seconds in one-second ticks, shows the countdown on the get-code view and restores its
 * text when done.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetValidCodesEntity;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class ForgetPasswordActivity extends BaseActivity implements OnClickListener{
	private TitleBar titleBar;
	private TextView tvExit;
	private EditText phoneEdit;
	ImageView clearPhoneIcon;
	private EditText codeEdit;
	TextView getCodeView;
	private Button nextButton;
	SmsCountDownTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// From KitKat on, the placeholder view covers the status bar height
		if (Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			LayoutParams params = view.getLayoutParams();
			params.height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			// Created before the views, so it exists for onDestroy even when view setup throws and
			// finish is called. 60000 ms in 1000 ms ticks gives a one-minute countdown.
			timer = new SmsCountDownTimer(60000, 1000);
			initViews();
			initListeners();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(0xfff1f1f1);
		tvExit = (TextView) findViewById(R.id.tv_exit);
		tvExit.setVisibility(View.VISIBLE);
		tvExit.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_user_phone);
		clearPhoneIcon = (ImageView) findViewById(R.id.iv_delete_user_phone);
		getCodeView = (TextView) findViewById(R.id.get_yan_zheng_ma);
		nextButton = (Button) findViewById(R.id.next_button);
		codeEdit = (EditText) findViewById(R.id.et_yan_zheng_ma);

	}

	private void initListeners() {
		clearPhoneIcon.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_user_phone:
			phoneEdit.setText("");
			break;
		case R.id.get_yan_zheng_ma:
			// A code is requested only for a number that PhoneValidator accepts. Otherwise a
			// prompt toast is shown and no request is sent.
			boolean isphone = PhoneValidator.isPhoneNumber(phoneEdit.getText()
					.toString());
			if (!isphone) {
				showToast(getString(R.string.phone_num_prompt));
			} else {
				requestSmsCode();
			}
			break;
		case R.id.next_button:
			boolean isphoneCheck = PhoneValidator.isPhoneNumber(phoneEdit.getText()
					.toString());
			// Checks run in a fixed order: phone format, then code format, then the server check.
			// Only one toast shows per tap.
			if (!isphoneCheck) {
				showToast(getString(R.string.phone_num_prompt));
			} else if (!PhoneValidator.isVerificationCode(codeEdit
					.getText().toString()))
				showToast("请输入正确的验证码");
			else {
				validateSmsCode();
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		}
	}
	/**
	 * 网络请求 获取验证码
	 * */
	private void requestSmsCode() {
		NetCodesEntity entity = new NetCodesEntity();
		entity.phone = phoneEdit.getText()
				.toString().trim();
		String url = "http://service.example:10611/webserver/api/member/sendSMSCode.htm";
		HttpNet httpNet = new HttpNet(new SendSmsCodeCallback(this), url);
		httpNet.Connect(httpNet.getJsonString(entity));
	}
	/**
	 * 验证短信验证码
	 * */
	private void validateSmsCode() {
		// A failure to show the progress dialog is logged and ignored, so the validation request
		// is still sent.
		try {
			messageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetValidCodesEntity entity = new NetValidCodesEntity();
		entity.phone = phoneEdit.getText()
				.toString().trim();
		// The code is sent untrimmed while the phone is trimmed, and goToRetrievePassword passes
		// on the same two values.
		entity.smsCode = codeEdit.getText().toString();
		String url = "http://service.example:10611/webserver/api/member/validationSmsCode.htm";
		HttpNet httpNet = new HttpNet(new ValidateSmsCodeCallback(this), url);
		httpNet.Connect(httpNet.getJsonString(entity));
	}
	/**
	 * Carries the entered code and the trimmed phone to the next step, then finishes so the back
	 * key does not return to this screen.
	 */
	final void goToRetrievePassword(){
		Intent intent = new Intent(this, RetrievePasswordActivity.class);
		intent.putExtra("code", codeEdit.getText().toString());
		intent.putExtra("phone", phoneEdit.getText().toString().trim());
		startActivity(intent);
		this.finish();
	}
	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not update the views of a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	class SmsCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeView.setText(getString(R.string.get_verification_code));
			// When the countdown ends, this activity is set again as the click listener of the
			// get-code view, next to the restored label.
			getCodeView.setOnClickListener(ForgetPasswordActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59980 ms left shows "59s".
			getCodeView.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
