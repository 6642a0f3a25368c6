/*
 * Shows the bound phone number with its middle digits masked, and opens SetPhoneActivity_1 when
 * the next button is tapped so the user can start changing the number.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPhoneActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView phoneText;
	private TextView nextButton;
	private TitleBar titleBar;
	
	/**
	 * Text kept on screen when the number cannot be read from the session.
	 */
	private String phoneNumber ="获取信息失败";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_phone);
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
		titleBar.setTitle("手机号");
		titleBar.setBackButton((Activity) this);
		nextButton = (TextView) this.findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);
		
		phoneText= (TextView) this.findViewById(R.id.tv_phone);
		try{

			// If there is no user, or reading the number throws, the catch leaves the failure text
			// in place.
			phoneNumber = SessionManager.getInstance().getUser().getTelphone();
			// Keeps characters 0-2 and 7-10, so 13812345678 becomes 138****5678; a number shorter
			// than 11 characters throws and is caught below.
			phoneNumber = phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(7, 11);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		phoneText.setText(phoneNumber);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_next:
			// Opens the step where the user enters the new number.
			startActivity( new Intent(SetPhoneActivity.this, SetPhoneActivity_1.class));
			break;
			
		default:
			break;
		}
	}

	
}
