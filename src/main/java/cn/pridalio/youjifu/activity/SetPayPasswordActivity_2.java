/*
 * Shows an information screen for the phone payment password. Its one link opens
 * SetPayPasswordActivity_3, where the password is set. initViews sizes the status-bar spacer,
 * titles the bar and makes this activity the link's click listener.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_2 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private TextView liaoJieText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_2);
		
		// If setup throws, for example because a view is missing, the screen finishes instead of
		// showing a half-built layout.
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
		titleBar.setTitle("手机支付密码");
        titleBar.setBackActivity(this);
		liaoJieText = (TextView)findViewById(R.id.tv_liaojie);
		liaoJieText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		
		switch (v.getId()) {
		case R.id.tv_liaojie: 
			
			// This screen finishes after starting the next one, so going back from
			// SetPayPasswordActivity_3 skips it.
			it = new Intent(SetPayPasswordActivity_2.this, SetPayPasswordActivity_3.class);
			startActivity(it);
			finish();
			break;

		default:
			break;
		}
	}

}
