/*
 * Confirms a new payment password and submits it. The SixEditText reports input to
 * SetPayPasswordInputListener, which holds this activity, and submitPassword compares the entry
 * with the first one carried in the "password" extra. On a mismatch it returns to
 * SetPayPasswordActivity_3 with a retry prompt and closes. On a match it shows the progress
 * dialog, encrypts the password and posts it with the session token through HttpNet;
 * SetPayPasswordCallback receives the reply.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetSetPayPwdEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_4 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;		
	private SixEditText passwordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_4);		
		try {
			initViews();			
		} catch (Exception e) {
			finish();
		}		
		
	}
	
	/**
	 * 注册监听者
	 */
	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_bar_view = findViewById(R.id.view_status);
            ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        }

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("设置支付密码");
        titleBar.setBackActivity(this);
                
        passwordEdit = (SixEditText) findViewById(R.id.mEdt_num);
        // 监听密码加密传到接口
        passwordEdit.setOnEditTextListener(new SetPayPasswordInputListener(this));
	}
	
	/**
	 * password must be non-null, because equals is called on it. If the "password" extra is
	 * absent, str2 is null and the entry is treated as a mismatch.
	 */
	protected void submitPassword(String password) {  //密码输入完毕的监听
    	String str2 = getIntent().getStringExtra("password"); //获取上一个页面输入的第一次密码
    	if(!password.equals(str2)){   //第一次密码和第二次密码不匹配，页面跳回重新设置
    		// Finishing here makes the user enter both values again from SetPayPasswordActivity_3,
    		// which displays the "tishiyu" text in its prompt.
    		Intent intent = new Intent(SetPayPasswordActivity_4.this, SetPayPasswordActivity_3.class);
    		intent.putExtra("tishiyu", "两次密码不匹配，请重新设置");
    		startActivity(intent);
    		finish();
    	}
    	else if(password.equals(str2)){  //第一次密码和第二次密码匹配，请求密码设置接口
    		try {
    			messageDialog.show();         		
    		} catch (Exception e) {
    			e.printStackTrace();
    		}       
            
            NetSetPayPwdEntity entity = new NetSetPayPwdEntity();
            // The request identifies the user by the session token rather than by a phone number
            // or SMS code.
            entity.tokenId = SessionManager.getInstance().getUser().getToken();            
            
            try {
    			// Uses the same encoding as the login reset: default-charset bytes, encrypted with
    			// CryptoKeys.KEY, hex-encoded and uppercased.
    			entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(password.getBytes(), CryptoKeys.KEY)).toUpperCase();
    		} catch (Exception e) {
    			e.printStackTrace();
    			showToast("加密错误");
    		}
            
            HttpNet httpNet = new HttpNet(new SetPayPasswordCallback(this), "http://api.example:10611/webserver/api/member/setPaymentPassword.htm");

            httpNet.Connect(httpNet.getJsonString(entity));    		
            
    	}
    	
    }
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	
}
