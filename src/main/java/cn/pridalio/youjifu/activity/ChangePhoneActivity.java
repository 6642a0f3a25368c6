/*
 * Screen for entering a new phone number. It offers a clear button, a get-verification-code button
 * and a submit button, and a text watcher follows the input. In this code both the code button and
 * the submit button only show a toast.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar topBar;
	private EditText phoneEdit;
	ImageView clearButton;
	private Button submitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		  // On API 19+ the status bar is translucent, which BaseActivity sets up, so this
		  // placeholder is made as tall as the status bar to keep the title bar below it.
		  if (Build.VERSION.SDK_INT >= 19) {
			  View status = findViewById(R.id.view_status);
               ViewGroup.LayoutParams layoutParams = status.getLayoutParams();
               layoutParams.height = ScreenUtil.getStatusBarHeight(this);
           }
		// A missing or mistyped view makes initViews throw, and the activity then closes.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setBackgroundColor(0xFF29C191);
		topBar.setTitle("变更手机号");
		topBar.setBackActivity((Activity) this);
		phoneEdit = (EditText) findViewById(R.id.et_chang_phone);
		clearButton = (ImageView) findViewById(R.id.iv_delete_chang_phone);
		clearButton.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.chang_phone_yes_button);
		submitButton.setOnClickListener(this);
		View yanZhengMaButton = findViewById(R.id.btn_get_chang_phone_yan_zheng_ma);
		yanZhengMaButton.setOnClickListener(this);
		// The watcher gets this activity so it can react to what is typed.
		phoneEdit.addTextChangedListener(new ChangePhoneTextWatcher(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_chang_phone:
			phoneEdit.setText("");
			break;
		// Shows only a toast; no request is sent here.
		case R.id.btn_get_chang_phone_yan_zheng_ma://获取验证码
			Toast.makeText(this, "正在获取验证码", Toast.LENGTH_SHORT).show();
			break;
		case R.id.chang_phone_yes_button:
			Toast.makeText(this, "提交更改手机号", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}
}
