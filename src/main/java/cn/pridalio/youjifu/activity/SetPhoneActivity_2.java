/*
 * Second step of changing the bound phone: the user types the SMS code sent to the new number,
 * which arrives in the "phone" intent extra. Tapping next shows a loading dialog and posts the
 * session token, that number and the typed code to the update-phone endpoint. UpdatePhoneCallback,
 * built with this activity, handles the reply.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetGetUpDataPhoneCodeEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetUpDataPhoneEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPhoneActivity_2 extends BaseActivity implements android.view.View.OnClickListener{

	private TextView nextButton;
	private TitleBar titleBar;
	private EditText codeEdit;
	private TextView resendButton;
	
	private TextView hintText;
	
	/**
	 * The screen reads the number straight from the intent each time it needs it.
	 */
	private String phone;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_phone_2);
		try{
			initView();
		}catch (Exception e) {
			finish();
		}
	}
	/**
	 * 初始化一般属性,实现页面跳转
	 */
	private void initView() {
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("更换绑定手机");
		titleBar.setBackButton((Activity) this);
		
		nextButton = (TextView) this.findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);
		
		hintText = (TextView) this.findViewById(R.id.tv_sphone);
		// The hint names the number the code was sent to, taken from the "phone" extra.
		hintText.setText("请输入"+this.getIntent().getStringExtra("phone")+"收到的短信校验码");
		
		codeEdit = (EditText) this.findViewById(R.id.et_code);
		
		resendButton = (TextView) this.findViewById(R.id.tv_yzm);
		resendButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			submitPhone();
			break;
			
		default:
			break;
		}
	}
	
	
	private void submitPhone() {
		// messageDialog comes from BaseActivity. If showDialog throws, the exception is only
		// logged and the request below is still sent.
		messageDialog.setLoadingText("加载中，请稍候");
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
		NetUpDataPhoneEntity entity = new NetUpDataPhoneEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		// The number comes from the intent again, so it matches the one named in the hint.
		entity.telphone = this.getIntent().getStringExtra("phone");
		// The code is not checked here: an empty field is sent as an empty string, and the
		// server's reply decides the outcome.
		entity.smsCode = codeEdit.getText().toString();
		
		HttpNet net = new HttpNet(new UpdatePhoneCallback(SetPhoneActivity_2.this),"http://api.payservice.example:10611/webserver/api/members/updPhoneNo.htm");
		// Connect sends the request; the dialog shown above stays up until the callback deals with
		// it.
		net.Connect(net.getJsonString(entity));
		
		
		
		
	}
	
	
	
	
	private void requestSmsCode() {
		//发送短信
		messageDialog.setLoadingText("加载中，请稍候");
		try {
			messageDialog.showDialog();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NetGetUpDataPhoneCodeEntity entity = new NetGetUpDataPhoneCodeEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		entity.telphone = this.getIntent().getStringExtra("phone");
		
		HttpNet net = new HttpNet(new ResendSmsCallback(SetPhoneActivity_2.this),"http://api.payservice.example:10611/webserver/api/members/sendsmswhenupdphone.htm");
		net.Connect(net.getJsonString(entity));
	}
	
	
	
}
