/*
 * Completes the login-password reset. It takes the phone and SMS code handed over by
 * SetPasswordActivity_1, lets the user type and confirm a new password, and submits it.
 * bindListeners attaches two clear icons, the submit button and two text watchers. onClick
 * validates the entries and calls submitNewPassword, which encrypts the password and posts it with
 * the phone and code through HttpNet; ResetPasswordCallback2 receives the reply.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetRetrieveEntity;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPasswordActivity_2 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button submitButton;
	ImageView deleteNewPwdIcon;
	ImageView deleteConfirmIcon;
	/**
	 * The code and phone are copied once in onCreate and sent unchanged with the new password.
	 */
	private String verifyCode;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View status_bar_view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}

		try {
			// Read before the views are wired, so both fields are set before any click can submit;
			// a missing extra leaves the field null.
			verifyCode = getIntent().getStringExtra("code");
			phone = getIntent().getStringExtra("phone");
			
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(0xFFF1F1F1);
		titleBar.setBackActivity(this);
		
		submitButton = (Button)findViewById(R.id.new_password_ti_jiao_button);
		deleteNewPwdIcon = (ImageView)findViewById(R.id.user_delete_password);
		deleteConfirmIcon = (ImageView)findViewById(R.id.user_delete_password_again);
		
		
		newPwdEdit = (EditText)findViewById(R.id.retrieve_new_password);
		confirmPwdEdit = (EditText)findViewById(R.id.yan_zheng_new_password);
		
	}
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		deleteNewPwdIcon.setOnClickListener(this);
		deleteConfirmIcon.setOnClickListener(this);

		// Each watcher receives this activity; what it changes on each edit is decided in its own
		// class.
		newPwdEdit.addTextChangedListener(new NewPasswordWatcher(this));
		confirmPwdEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_delete_password:
			newPwdEdit.setText("");
			break;
			
		case R.id.user_delete_password_again:
			confirmPwdEdit.setText("");
			break;

		case R.id.new_password_ti_jiao_button:
			// The format check applies to the new password alone and runs first. Only when it
			// passes are the two entries compared, with exact case-sensitive equality.
			if(!PhoneValidator.isValidPassword(newPwdEdit.getText().toString())){
				showToast(getString(R.string.pwd_num_prompt));
			}
			else if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
				showToast("两次密码不一致");				
			}
			else {
				submitNewPassword();
			}
			break;

		default:
			break;
		}
	}	
	
	private void submitNewPassword(){
		
		NetRetrieveEntity netRetrieveEntity = new NetRetrieveEntity();
		netRetrieveEntity.phone = phone;
		
		try {
			// The password's bytes in the platform default charset are encrypted with
			// CryptoKeys.KEY, converted to hex and uppercased, so the plain text is never placed
			// in the request.
			netRetrieveEntity.password = CryptoUtil.toHex(CryptoUtil.encrypt(newPwdEdit.getText().toString().getBytes(), CryptoKeys.KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		
		netRetrieveEntity.smsCode = verifyCode;
		
		HttpNet httpNet = new HttpNet(new ResetPasswordCallback2(this), "http://api.example:10611/webserver/api/member/resetLoginPassword.htm");

		httpNet.Connect(httpNet.getJsonString(netRetrieveEntity));
		
	}
}
