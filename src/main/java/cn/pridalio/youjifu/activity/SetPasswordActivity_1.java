/*
 * Runs the first step of resetting the login password: it shows the session user's phone number,
 * requests an SMS code for it and sends the typed code to the server for validation. onCreate
 * builds a 60-second resend timer, then initViews and bindListeners wire the views, and onClick
 * validates input before calling requestSmsCode or verifySmsCode. Each request is posted as a JSON
 * entity through HttpNet with a callback that holds this activity. goToResetPassword hands the
 * code and phone to SetPasswordActivity_2 and closes this screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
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

public class SetPasswordActivity_1 extends BaseActivity implements View.OnClickListener {

	TextView getCodeText;
	private TitleBar titleBar;
	private TextView titleText;
	private TextView exitText;
	private TextView phoneText;
	private EditText codeEdit;
	private Button nextButton;
	ResendTimer  resendTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View status_bar_view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}

		try {
			// Built before initViews, so the field is set even if view setup throws; onDestroy
			// calls cancel on it without a null check.
			resendTimer = new ResendTimer(60000, 1000);
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 注册监听者
	 */
	private void initViews() {

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(0xFFF1F1F1);
		titleText = (TextView) findViewById(R.id.top_text);
		titleText.setText("重置登录密码");

		exitText = (TextView) findViewById(R.id.tv_exit);
		exitText.setVisibility(View.VISIBLE);
		exitText.setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.tv_user_phone);
		phoneText.setText(SessionManager.getInstance().getUser().getTelphone());
		
		getCodeText = (TextView)findViewById(R.id.get_yan_zheng_ma);
		nextButton = (Button)findViewById(R.id.next_button);
		codeEdit = (EditText)findViewById(R.id.et_yan_zheng_ma);
		

	}
	
	private void bindListeners() {
		getCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	

	private void requestSmsCode() {				
		NetCodesEntity netSendVerifyCodeEntity = new NetCodesEntity();
		// The number comes from the displayed session phone, trimmed, not from typed input;
		// onClick has already passed it through PhoneValidator.isValidPhone.
		netSendVerifyCodeEntity.phone = phoneText.getText().toString().trim();

		HttpNet httpNet = new HttpNet(new SmsCodeCallback(this), "http://api.example:10611/webserver/api/member/sendSMSCode.htm");

		httpNet.Connect(httpNet.getJsonString(netSendVerifyCodeEntity));

		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_yan_zheng_ma: //点击获取验证码		
			if(!PhoneValidator.isValidPhone(phoneText.getText().toString())){					
				showToast(getString(R.string.phone_num_prompt));
			}
			else{				
				requestSmsCode();
			}
			break;

		case R.id.tv_exit://退出
			finish();
			break;
			
		case R.id.next_button://下一步
			// Checks run phone first, then code. Only the first failing check shows its toast, and
			// no request is sent unless both pass.
			if(!PhoneValidator.isValidPhone(phoneText.getText().toString())){
				showToast(getString(R.string.phone_num_prompt));				
			}
			else if(!PhoneValidator.isValidCode(codeEdit.getText().toString())){
				showToast("请输入正确的验证码");
			}
			else {
				verifySmsCode();
			}
			break;

		default:
			break;
		}
	}
	
	private void verifySmsCode(){
		// The message is set before show so the dialog opens with the loading text. A failure to
		// show is caught and printed, so the validation request still goes out.
		messageDialog.setMessage("加载中");
		try {
			messageDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NetValidCodesEntity netValidCodesEntity = new NetValidCodesEntity();
		netValidCodesEntity.phone = phoneText.getText().toString().trim();		
		
		// The code is sent exactly as typed, untrimmed, which is the same text isValidCode
		// accepted.
		netValidCodesEntity.smsCode = codeEdit.getText().toString();
		
		HttpNet httpNet = new HttpNet(new ValidateCodeCallback(this), "http://api.example:10611/webserver/api/member/validationSmsCode.htm");
		
		httpNet.Connect(httpNet.getJsonString(netValidCodesEntity));
		
		
	}
	

	@Override
	protected void onDestroy() {
		resendTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Counts down at the given interval; with 60000 and 1000 it ticks about once a second for one
	 * minute.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// On finish the label returns to the get-code text, and this activity is set again as
			// its click listener, which restores the resend action.
			getCodeText.setText(getString(R.string.get_verification_code));
			getCodeText.setOnClickListener(SetPasswordActivity_1.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so a tick with 45,300 ms remaining displays "45s".
			getCodeText.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * The extras "code" and "phone" use the keys SetPasswordActivity_2 reads in onCreate.
	 * Finishing here removes this step from the back stack.
	 */
	final void goToResetPassword(){
		Intent intent = new Intent(this, SetPasswordActivity_2.class);
		intent.putExtra("code", codeEdit.getText().toString());
		intent.putExtra("phone", phoneText.getText().toString().trim());
		startActivity(intent);
		finish();
	}
}
