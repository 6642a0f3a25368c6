/*
 * Payment settings screen with a single row; tapping that row opens SafeSettingActivity, the
 * gesture setup screen. Status-bar padding and the title bar are set up the same way as on the
 * other settings screens.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetSafeActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout safeLayout;
	
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_safe);
		try{
			initView();
		}catch (Exception e) {
			// Any failure while finding or wiring the views closes the screen instead of leaving
			// it half built.
			finish();
		}
	}
	/**
	 * 初始化一般属性,实现页面跳转
	 */
	private void initView() {
		// On API 19 and above, a placeholder view is sized to the status bar height so content
		// starts below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("支付设置");
		titleBar.setBackButton((Activity) this);
		
		safeLayout = (RelativeLayout) this.findViewById(R.id.rl_shoushi);
		safeLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row's id decides the target; any other view id is ignored.
		case R.id.rl_shoushi:
			//跳转到手势设置
			this.startActivity(new Intent(this,SafeSettingActivity.class));
			break;
		default:
			break;
		}
	}

	
}
