/*
 * First entry of a new payment password in the reset flow. It reuses the change flow's layout,
 * sets the title and shows an optional hint from the "tishiyu" extra. Digit input goes to a
 * ResetPwdInputListener built with this activity. SetPayPasswordActivity_WangJi_3 reopens this
 * screen with a mismatch hint when the second entry differs.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_WangJi_2 extends BaseActivity {
	private TitleBar titleBar;
	private TextView mTvTishi;
	private SixEditText mEtNum;

	/**
	 * Any setup failure closes the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_jide_2);
		try {

			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		// The status-bar spacer is resized only from KitKat onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(
				findViewById(R.id.top_in));
		titleBar.setTitle("重置支付密码");
		titleBar.setOnBackListener(this);
		mTvTishi = (TextView) findViewById(R.id.tv_tishi);
		// A null or empty hint keeps the layout's default text.
		String tishiyu = this.getIntent().getStringExtra("tishiyu");
		if (tishiyu != null && !tishiyu.isEmpty()) {
			mTvTishi.setText(tishiyu);
		}
		mEtNum = (SixEditText) findViewById(R.id.mEdt_num);
		// The listener gets this activity so it can act on the finished six-digit entry.
		mEtNum.setOnEditTextListener(new ResetPwdInputListener(this));

	}

}
