/*
 * Security check before small-amount password-free payment. It reuses the first password-entry
 * layout of the change flow, sets the title and passes the six-digit entry to a
 * SafeVerifyInputListener built with this activity.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

/**
 * 小额免密支付安全验证
 */
public class SetPayType_MianMi_Little extends BaseActivity {
	private TitleBar titleBar;
	private SixEditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_jide_1);
		// Exceptions during setup finish the activity.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("安全验证");
		titleBar.setOnBackListener(this);
		passwordInput = (SixEditText) findViewById(R.id.mEdt_num);
		// All handling of the entered digits lies in the listener; this class keeps no password
		// state.
		passwordInput
				.setOnEditTextListener(new SafeVerifyInputListener(this));
	}

}
