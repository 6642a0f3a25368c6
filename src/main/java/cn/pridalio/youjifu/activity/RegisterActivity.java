/*
 * Collects a phone number and password for registration, checks both locally, and only then asks
 * the server to send an SMS code to that phone. onCreate inflates the layout and must run
 * initViews before bindListeners, because the listener step uses the view fields that initViews
 * assigns. A single onClick dispatches on the clicked view's id to clear a field, validate and
 * submit, or close the screen. The server's reply is handled by SendSmsCallback rather than here.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	private TextView exitText;
	private Button registerButton;
	EditText phoneEdit;
	EditText passwordEdit;
	ImageView clearPhoneIcon;
	ImageView clearPasswordIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// From KitKat on, the spacer view's height is set to the system status bar height, so the
		// layout reserves exactly that much room at the top.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);}
		// Any exception while looking up or wiring views, such as a NullPointerException from a
		// missing id, closes the screen instead of leaving it half set up.
		try {
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initViews() {
		titleBar=new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(-921103);
		exitText=(TextView) findViewById(R.id.tv_exit);
		exitText.setVisibility(View.VISIBLE);
		exitText.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.register_name);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        clearPhoneIcon = (ImageView) findViewById(R.id.user_delete_name);
        clearPasswordIcon = (ImageView) findViewById(R.id.user_delete_password);
		registerButton = (Button) findViewById(R.id.zhu_ce_button);
	}
	/**
	 * Must run after initViews, since every line here dereferences a field that initViews
	 * assigned.
	 */
	private void bindListeners(){
		clearPhoneIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_delete_name:
			phoneEdit.setText("");
			break;
		case R.id.user_delete_password:
			passwordEdit.setText("");
			break;
		case R.id.zhu_ce_button:
			// The phone is checked before the password, so the user sees only the first failing
			// field's prompt and no request is sent.
			if (PhoneValidator.isValidPhone(phoneEdit.getText().toString())==false) {
				showToast(getString(R.string.phone_num_prompt));
			} else if (PhoneValidator.isValidPassword(passwordEdit.getText().toString())==false) {
				showToast(getString(R.string.pwd_num_prompt));
			} else {	
				sendSmsCode();
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		}
	}
	
	/**
	 * Showing the inherited progress dialog is best effort: a failure is printed and the request
	 * is still sent.
	 */
	private void sendSmsCode(){
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//向服务端发送信息
		NetCodesEntity netCodesEntity = new NetCodesEntity();
		// Only the phone goes into this request; the password is not sent at this step.
		netCodesEntity.phone = phoneEdit.getText().toString();
		// The callback is bound to this activity, and the request body is the JSON that
		// getJsonString builds from the entity.
		HttpNet connect=new HttpNet(new SendSmsCallback(this), "http://ws.server.example:10611/webserver/api/member/sendSMSCode.htm");
		//开启链接
		connect.Connect(connect.getJsonString(netCodesEntity));
	}
}
