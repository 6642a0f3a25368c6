/*
 * Shows a password-settings menu whose rows open other screens, and decides at setup which of two
 * payment-password rows is visible. onCreate inflates the layout and runs initViews. initViews
 * sizes the status-bar spacer, sets up the title bar, makes this activity the click listener of
 * all three rows and reads the session user's pay-password flag. onClick then routes each row to
 * its next activity by view id.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;	
	private RelativeLayout phonePwdLayout;
	private RelativeLayout payPwdLayout;
	private RelativeLayout loginPwdLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		// Any exception during setup, such as a view missing from the layout or a failure reading
		// the session user, finishes the screen rather than leaving it half-built.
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
		// On KitKat (API 19) and later, the spacer is resized to the status bar height. The params
		// are changed in place before the first layout pass, so the new height is used when the
		// view is first measured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_bar_view = findViewById(R.id.view_status);
            ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        }

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("密码设置");
        titleBar.setBackActivity(this);		
		
		phonePwdLayout = (RelativeLayout)findViewById(R.id.rl_set_phone_pwd);
        phonePwdLayout.setOnClickListener(this);
        
        payPwdLayout = (RelativeLayout)findViewById(R.id.rl_set_pay_pwd);
        payPwdLayout.setOnClickListener(this);
        
        loginPwdLayout = (RelativeLayout)findViewById(R.id.rl_set_pwd);
        loginPwdLayout.setOnClickListener(this);
        
        // Only the exact string "00" shows the phone-password row and hides the pay-password row;
        // any other value does the reverse, so just one of the two is visible.
        if(SessionManager.getInstance().getUser().getPaypwdSetFlag().equals("00")){
        	phonePwdLayout.setVisibility(View.VISIBLE);
        	payPwdLayout.setVisibility(View.GONE);
        } else {
        	phonePwdLayout.setVisibility(View.GONE);
        	payPwdLayout.setVisibility(View.VISIBLE);
        }		
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		
		switch (v.getId()) {
		// Unlike the other two rows, this one finishes the menu after starting its screen, so
		// going back from there skips this menu.
		case R.id.rl_set_phone_pwd:
			it = new Intent(SetPasswordActivity.this, SetPayPasswordActivity_2.class);
			startActivity(it);
			finish();
			break;
			
		case R.id.rl_set_pay_pwd:          		//修改支付密码
			it = new Intent(SetPasswordActivity.this, SetPayPasswordActivity_1.class);
			startActivity(it);
			break;
			
		case R.id.rl_set_pwd:       		//设置登录密码
			it = new Intent(SetPasswordActivity.this, SetPasswordActivity_1.class);
			startActivity(it);
			break;			

		default:
			break;
		}
	}
}
