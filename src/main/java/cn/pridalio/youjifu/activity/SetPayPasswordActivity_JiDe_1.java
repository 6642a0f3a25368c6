/*
 * Checks the user's current payment password before a reset. Input from the SixEditText goes to
 * VerifyPasswordInputListener, which holds this activity. verifyPassword shows a loading dialog,
 * encrypts the entry and posts it with the session token through HttpNet;
 * VerifyPayPasswordCallback receives the reply.
 */
package cn.pridalio.youjifu.activity;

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

public class SetPayPasswordActivity_JiDe_1 extends BaseActivity {
	private TitleBar titleBar;	
	private SixEditText passwordEdit;	
	/**
	 * Static, so the last encrypted value lasts beyond this activity and other classes can read
	 * it; each call to verifyPassword overwrites it.
	 */
	public static String encryptedPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_jide_1);
		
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
		titleBar.setTitle("身份验证");
        titleBar.setBackActivity(this);
        
        passwordEdit = (SixEditText) findViewById(R.id.mEdt_num);
        // 监听密码加密传到接口
        passwordEdit.setOnEditTextListener(new VerifyPasswordInputListener(this));
		
		
	}
	
	protected void verifyPassword(String password) {  //密码输入完毕的监听
        		
		// The message is set before show, so the dialog opens with the loading text; a failure to
		// show is printed and does not stop the request.
		messageDialog.setMessage("加载中，请稍候");		
        try {
			messageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}   //显示进度条
          

        NetSetPayPwdEntity entity = new NetSetPayPwdEntity();
        entity.tokenId = SessionManager.getInstance().getUser().getToken();
         
        try {
			// The chained assignment stores the same uppercase hex string in the request and in
			// encryptedPassword, so the kept value matches what was sent.
			encryptedPassword = entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(password.getBytes(), CryptoKeys.KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
         
        HttpNet httpNet = new HttpNet(new VerifyPayPasswordCallback(this), "http://api.example:10611/webserver/api/security/verifyPaymentPassword.htm");

        httpNet.Connect(httpNet.getJsonString(entity));
        
    }
}
