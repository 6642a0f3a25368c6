/*
 * Screen with three password fields and a submit button under a green title bar. Tapping submit
 * only closes the screen.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar topBar;
	private EditText newPwdEdit, confirmPwdEdit, thirdPwdEdit;
	private Button submitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// Sizes the status-bar placeholder, because the status bar is translucent on API 19+.
		if (Build.VERSION.SDK_INT >= 19) {
			View status = findViewById(R.id.view_status);
               ViewGroup.LayoutParams layoutParams = status.getLayoutParams();
               layoutParams.height = ScreenUtil.getStatusBarHeight(this);
           }
		// If setup throws, the activity closes.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setBackgroundColor(0xFF29C191);
		topBar.setTitle("修改密码");
		topBar.setBackActivity((Activity) this);
		newPwdEdit = (EditText)findViewById(R.id.et_1);
		confirmPwdEdit = (EditText)findViewById(R.id.et_2);
		thirdPwdEdit = (EditText)findViewById(R.id.et_3);
		submitButton = (Button)findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submitting closes the screen without reading the three fields.
		case R.id.bt_submit:
			finish();
			break;
		default:
			break;
		}
	}
}
