/*
 * Small-amount password-free payment screen with one row, rl_mmje, that opens the amount picker
 * SetPayType_MianMi_Little_2.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

/**
 * 小额免密支付
 */
public class SetPayType_MianMi_Little_1 extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private RelativeLayout smallAmountLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type_mianmi_little_1);
		try {
			// Any exception while building the views closes the screen.
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		// The status-bar spacer is resized only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("小额免密支付");
		titleBar.setOnBackListener(this);
		smallAmountLayout = (RelativeLayout) findViewById(R.id.rl_mmje);
		smallAmountLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// This is the only id given this listener, so the default branch is not reached from this
		// screen's own wiring.
		case R.id.rl_mmje:
			startActivity(new Intent(SetPayType_MianMi_Little_1.this,
					SetPayType_MianMi_Little_2.class));
			break;

		default:
			break;
		}
	}

}
