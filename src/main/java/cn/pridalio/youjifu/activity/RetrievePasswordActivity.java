/*
 * Last step of a password reset: takes the phone and SMS code passed in as intent extras, asks for
 * the new password twice, and sends a reset request once both entries are valid and equal. The new
 * password is encrypted with CryptoKeys.PASSWORD_KEY and sent as upper-case hex. onCreate reads
 * the extras and wires views inside one try, closing the screen on any failure. The server's reply
 * goes to ResetPasswordCallback.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar titleBar;
	private String smsCode;
	private String phone;
	private Button submitButton;
	ImageView clearPasswordIcon;
    ImageView clearConfirmIcon;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);}
		try {
			// The SMS code comes from the previous screen and is not entered here; it is sent back
			// unchanged in the reset request.
			smsCode=getIntent().getStringExtra("code");
			phone=getIntent().getStringExtra("phone");
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initViews() {
		titleBar=new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(-921103);
		titleBar.bindBackButton(this);
		submitButton = (Button) findViewById(R.id.new_password_ti_jiao_button);
        clearPasswordIcon = (ImageView) findViewById(R.id.user_delete_password);
        clearConfirmIcon = (ImageView) findViewById(R.id.user_delete_password_again);
        newPasswordEdit = (EditText) findViewById(R.id.retrieve_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.yan_zheng_new_password);
	}
	/**
	 * Must follow initViews, since it dereferences the fields that initViews assigned.
	 */
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		clearConfirmIcon.setOnClickListener(this);
		newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_delete_password:
			newPasswordEdit.setText("");
			break;
		case R.id.user_delete_password_again:
			confirmPasswordEdit.setText("");
			break;
		case R.id.new_password_ti_jiao_button:
			// Checks run in order: format of the new password, format of the confirmation, then
			// equality; the first failure shows its toast and stops. For example, "abc123" and
			// "abc124" both pass the format check but fail the equality check.
			if (PhoneValidator.isValidPassword(newPasswordEdit.getText().toString())==false) {//验证密码格式
				showToast(getString(R.string.pwd_num_prompt));
			} else if(PhoneValidator.isValidPassword(confirmPasswordEdit.getText().toString())==false) {//验证确认密码格式
				showToast(getString(R.string.pwd_num_prompt));
			} else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
				showToast("两次密码不一致");
			}else {
				resetPassword();
			}
			break;
		}
	}
	
	/**
	 * Showing the inherited progress dialog is best effort: a failure is printed and the request
	 * is still sent.
	 */
	private void resetPassword(){
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//向服务端发送信息
		NetRetrieveEntity netRetrieveEntity=new NetRetrieveEntity();
		netRetrieveEntity.phone=phone;
		try {
			// Only the new password is encrypted and sent; by this point onClick has confirmed it
			// equals the confirmation field.
			netRetrieveEntity.password=CryptoUtil.toHex(CryptoUtil.encrypt(newPasswordEdit.getText().toString().getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		netRetrieveEntity.smsCode=smsCode;
		HttpNet connect=new HttpNet(new ResetPasswordCallback(this), "http://ws.server.example:10611/webserver/api/member/resetLoginPassword.htm");
		//开启链接
		connect.Connect(connect.getJsonString(netRetrieveEntity));
	}
}
