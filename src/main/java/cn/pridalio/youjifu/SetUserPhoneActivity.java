/*
 * Changes the user's phone number in three server steps driven by two buttons. The get-code button
 * validates the number and asks isPhoneExistAction; on a "000000" reply it locks the button for 60
 * seconds and requests an SMS code through getVerifyCode. The confirm button runs yanzheng, which
 * checks the entered code with veriVeriCodeAction and, on success, calls DoChangePhone to send
 * updateUserAction. tempStr keeps the number captured at the get-code step, and the caller
 * receives that number under USER_PHONE. mTimer is shared with onDestroy, which cancels it.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CreateVerifyCode;
import cn.pridalio.youjifu.protocol.entity.PhoneExist;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUser;
import cn.pridalio.youjifu.protocol.entity.VerifyCode;
import cn.pridalio.youjifu.util.MatcherUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VerifyConstUtil;
import cn.pridalio.youjifu.view.CleanableEditText;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * 类描述：请输入变更手机号,然后填写验证码
 */
public class SetUserPhoneActivity extends BaseActivity implements View.OnClickListener {

	private CleanableEditText set_userphone_edit,security_code_edit;
	private HttpNet httpNet;
	/**
	 * Countdown for the get-code button; it stays null until an existence check succeeds.
	 */
	private CountDownTimer mTimer;
	private Button set_userphone_bt,get_security_code_bt;
	protected String veriCode;
	/**
	 * Number typed when a code was last requested; DoChangePhone returns this value to the caller.
	 */
	private String tempStr;

	public static final String USER_PHONE = "userphone";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_userphone);
		setTitle();
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the button after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void setTitle() {
		View view = findViewById(R.id.top_in);
		MyTitleView title = new MyTitleView(view);
		title.setTitleLeftButton(this);
		title.setTitleText("请输入变更手机号");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}

	private void setListeners() {
		get_security_code_bt.setOnClickListener(this);
		set_userphone_bt.setOnClickListener(this);
	}

	private void initViews() {
		set_userphone_edit = (CleanableEditText) findViewById(R.id.set_userphone_edit);
		// The activity receives editor-action and focus events for both fields.
		set_userphone_edit.setOnEditorActionListener(this);
		set_userphone_edit.setOnFocusChangeListener(this);
		
		security_code_edit = (CleanableEditText) findViewById(R.id.security_code_edit);
		security_code_edit.setOnEditorActionListener(this);
		security_code_edit.setOnFocusChangeListener(this);
		
		get_security_code_bt = (Button) findViewById(R.id.get_security_code_bt);
		
		set_userphone_bt = (Button) findViewById(R.id.set_userphone_bt);
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.get_security_code_bt://获取验证码
			tempStr = set_userphone_edit.getText().toString().trim();
			// An invalid number stops here with focus on the phone field, and no request is sent.
			if (!MatcherUtil.isMobileNO(tempStr)) {
				if(!set_userphone_edit.isFocused()){
					set_userphone_edit.requestFocus();
				}
				toastInfo(getString(R.string.phone_style_is_default));
				break;
			}
			PhoneExist code = new PhoneExist();
			code.phone=tempStr;
			// The progress prompt shows while the existence check runs and is dismissed in its
			// callback.
			mHint.setMessage(getString(R.string.default_prompt));
			mHint.show();
			ProtocolUtil p = new ProtocolUtil("isPhoneExistAction", code);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// Any code other than "000000" shows the is_registed string instead of the
					// server message, and no SMS code is requested.
					if ("000000".equals(respone.getCode())) {
						//开始计时,这个计时机制是一分钟
						mTimer = new CountDownTimer(60*1000, 1000) {
							
							@Override
							public void onTick(long millisUntilFinished) {
								// The button stays unclickable and shows whole seconds left;
								// integer division truncates, so 42,300 ms left shows 42 followed
								// by the try_again_later text.
								get_security_code_bt.setClickable(false);
								get_security_code_bt.setText((millisUntilFinished / 1000)
										+getString(R.string.try_again_later));
							}
							
							@Override
							public void onFinish() {
								// After the 60 s have run out, the button is enabled again and its
								// label restored.
								get_security_code_bt.setClickable(true);
								get_security_code_bt.setText(getString(R.string.get_yan_zheng_ma));
							}
						}.start();
						toastInfo(getString(R.string.is_sending_yanzhengma));
						// The code request goes out after the timer has started, so the button is
						// already locked.
						getVerifyCode(tempStr);
					} else {
						toastInfo(getString(R.string.is_registed));
					}
					
				}
			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(p.getJsonString()).start();
			
			break;
		case R.id.set_userphone_bt://确认更改
			yanzheng();
			break;

		default:
			break;
		}
		
	}
	//确认更改验证码成功后的操作
	private void DoChangePhone() {
		// Runs only after veriVeriCodeAction succeeds. The new number is returned only if the update
		// succeeded; the page closes either way.
		UpdateUser code = new UpdateUser();
		code.userId=userInfoEnity.getUserId();
		//用户的手机号即用户名
		code.loginId=set_userphone_edit.getText().toString().trim();
		ProtocolUtil p = new ProtocolUtil("updateUserAction", code);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					toastInfo(getString(R.string.change_over));
					// 回到用户资料页
					Intent intent = new Intent(SetUserPhoneActivity.this,UserInfoActivity.class);
					// loginId above is read from the field again, while this extra uses tempStr,
					// so the two are equal only if the field was not edited after the code was
					// requested.
					intent.putExtra(USER_PHONE,tempStr);
					setResult(RESULT_OK, intent);
				} else {
					toastInfo(respone.getMessage());
				}
				finish();
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(p.getJsonString()).start();
	}
	
	/**
	 * 验证验证码 走这个判断
	 */
	private void yanzheng() {
		VerifyCode code = new VerifyCode();
		// The phone is re-read from the field at confirm time, and type 1 is the same value
		// getVerifyCode sends.
		code.phone=set_userphone_edit.getText().toString().trim();
		code.veriCode=security_code_edit.getText().toString().trim();
		code.type = 1;
		// This uses VerifyConstUtil.verifyPhone, a different checker from the
		// MatcherUtil.isMobileNO used at the get-code step.
		if (VerifyConstUtil.verifyPhone(code.phone)) {
			ProtocolUtil p = new ProtocolUtil("veriVeriCodeAction", code);
			 httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// Only a "000000" reply moves on to the update; otherwise the server message
					// is shown and the page stays open.
					if ("000000".equals(respone.getCode())) {
						DoChangePhone();
					} else {
						toastInfo(respone.getMessage());
					}
					
				}
			});
			 
			 mHint.setHttpNet(httpNet);
			 httpNet.setData(p.getJsonString()).start();
		}else{
			toastInfo(getString(R.string.phone_num_prompt));
		}
	}
	
	/**
	 * 获取验证码
	 * @param phone
	 */
	protected void getVerifyCode(String phone) {
		CreateVerifyCode code = new CreateVerifyCode();
		code.setPhone(phone);
		// callType 3 and type 1 are sent as given; type 1 matches the value yanzheng checks
		// against.
		code.setCallType(3);
		code.setType(1);
		ProtocolUtil p = new ProtocolUtil("createVeriCodeAction", code);
		// A local HttpNet is used and not attached to mHint, so this request shows no progress
		// prompt and leaves the httpNet field untouched.
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Success stays silent, because the caller has already shown the sending toast.
				if (!"000000".equals(respone.getCode())) {
					toastInfo(respone.getMessage());
				}
			}
		});
		httpNet.setData(p.getJsonString()).start();		
	}
}
