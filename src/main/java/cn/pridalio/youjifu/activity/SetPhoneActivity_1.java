/*
 * First step of changing the bound phone: the user enters a new number, and tapping next checks it
 * and asks the server to send an SMS code to it. The check rejects the current bound number and
 * any input that PhoneValidator does not accept as a mobile number, and shows a toast for each
 * case. Only a number that passes both checks triggers requestSmsCode.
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
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPhoneActivity_1 extends BaseActivity implements android.view.View.OnClickListener{

	private TextView nextButton;
	private TitleBar titleBar;
	
	EditText phoneEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_phone_1);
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
		// KITKAT is API level 19, the same threshold the other screens write as 19.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("更换绑定手机");
		titleBar.setBackButton((Activity) this);
		
		nextButton = (TextView) this.findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);
		
		phoneEdit = (EditText) this.findViewById(R.id.et_phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_next:
			String phone=phoneEdit.getText().toString();
			// The same-number check runs first, so the current number gets its own message even
			// though it would pass the format check.
			if(phone.equals(SessionManager.getInstance().getUser().getTelphone())){
				showToast("不能更换绑定原手机");
			}
			else if(PhoneValidator.isMobileNumber(phone)){
				requestSmsCode();
			}
			else{
				showToast(getString(R.string.phone_num_prompt));
			}
			break;
			
		default:
			break;
		}
	}

	
	/**
	 * Sends the session token and the number now in the field, as JSON, to the send-SMS endpoint.
	 * The reply goes to SmsCodeCallback2, which is built with this activity.
	 */
	private void requestSmsCode() {
		//发送短信
		NetGetUpDataPhoneCodeEntity entity = new NetGetUpDataPhoneCodeEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		entity.telphone = phoneEdit.getText().toString();
		
		// The request is sent from Connect; this method returns without waiting for the reply.
		HttpNet net = new HttpNet(new SmsCodeCallback2(SetPhoneActivity_1.this),"http://api.payservice.example:10611/webserver/api/members/sendsmswhenupdphone.htm");
		net.Connect(net.getJsonString(entity));
	}
	
}
