/*
 * Payment settings hub. It sets up a gesture-password switch whose state changes go to
 * GestureSwitchListener2, plus two rows that open the password-free payment screen and the
 * deduction-order screen. Both rows share onClick, which dispatches on the view id.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SwitchView;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayType extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	SwitchView gestureSwitch;
	private RelativeLayout payPwdLayout, orderPayLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type);
		// Any exception in view setup ends the activity.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		// The status-bar spacer is sized only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("支付设置");
		titleBar.setOnBackListener(this);
		gestureSwitch = (SwitchView) findViewById(R.id.iv_switch_gesture_password);
		gestureSwitch
				.setOnStateChangedListener(new GestureSwitchListener2(this));
		payPwdLayout = (RelativeLayout) findViewById(R.id.rl_mmzf);
		// Each row sends its clicks to this activity's onClick.
		payPwdLayout.setOnClickListener(this);
		orderPayLayout = (RelativeLayout) findViewById(R.id.rl_kksx);
		orderPayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each click starts a new screen instance, and this screen stays on the back stack.
		case R.id.rl_mmzf:
			startActivity(new Intent(this, SetPayType_MianMi.class));
			break;
		case R.id.rl_kksx:
			startActivity(new Intent(this, SetPayType_ShunXu.class));
			break;
		default:
			break;
		}
	}

}
