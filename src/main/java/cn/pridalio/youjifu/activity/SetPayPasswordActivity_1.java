/*
 * Starts the payment-password reset by telling the user which phone number is affected and
 * offering two paths. initViews sets up the title bar, fills a masked-number prompt from the
 * session user and binds both path rows. onClick opens SetPayPasswordActivity_JiDe_1 for one row
 * and SetPayPasswordActivity_WangJi_1 for the other, and in both cases keeps this screen on the
 * back stack.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_1 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private RelativeLayout jiDeLayout;	
	private RelativeLayout wangJiLayout;
	private TextView tishiText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_1);
		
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
		titleBar.setTitle("重置支付设置");
        titleBar.setBackActivity(this);
        
        tishiText = (TextView)findViewById(R.id.tv_tishi);        
        // Wrapped in its own try, so a bad or missing number leaves the prompt at its layout
        // default instead of finishing the whole screen.
        try {
			String phone = SessionManager.getInstance().getUser().getTelphone();
			// Keeps the first three and the last four of eleven characters; for example,
			// 13812345678 becomes 138****5678. A null number or one shorter than 11 characters
			// throws and is caught below, and characters past the eleventh are dropped.
			String phoneStr = new StringBuilder().append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11)).toString();			
			tishiText.setText("你正在为" + phoneStr + "重置支付密码");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		jiDeLayout = (RelativeLayout)findViewById(R.id.rl_jide);
        jiDeLayout.setOnClickListener(this);      
        
        wangJiLayout = (RelativeLayout)findViewById(R.id.rl_wangji);
        wangJiLayout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		
		switch (v.getId()) {
		case R.id.rl_jide: 
			
			it = new Intent(SetPayPasswordActivity_1.this, SetPayPasswordActivity_JiDe_1.class);
			startActivity(it);
			
			break;
			
		case R.id.rl_wangji:
			
			it = new Intent(SetPayPasswordActivity_1.this, SetPayPasswordActivity_WangJi_1.class);
			startActivity(it);
			
			break;

		default:
			break;
		}
	}
}
