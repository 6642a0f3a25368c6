/*
 * Collects a phone number, checks it with PhoneValidator when the title bar's "完成" button is
 * tapped, then broadcasts it inside the app and closes. A clear button empties the field, and a
 * text watcher follows the input.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class EditPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar topBar;
	private EditText phoneEdit;
	ImageView clearButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone_num);
		  if (Build.VERSION.SDK_INT >= 19) {
				View status = findViewById(R.id.view_status);
	               ViewGroup.LayoutParams layoutParams = status.getLayoutParams();
	               layoutParams.height = ScreenUtil.getStatusBarHeight(this);
	           }
		// initListeners must run after initViews, because it uses the fields that initViews
		// assigns. An exception in either step closes the activity.
		try {
			 initViews();
			initListeners();
		} catch (Exception e) {
			finish();
		}
	}

	private void initListeners() {
		clearButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));
	}
	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setTitle("请输入手机号码");
		topBar.setBackActivity((Activity) this);
		// The right button reports clicks to this activity, where they arrive under the id
		// rl_title_right.
		topBar.setRightButton(this, "完成");
		phoneEdit = (EditText) findViewById(R.id.name);
		clearButton = (ImageView) findViewById(R.id.user_delete_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_delete_name:
			phoneEdit.setText("");
			break;
		case R.id.rl_title_right:
			String phone = phoneEdit.getText().toString();
			// An invalid number shows the prompt string and keeps the screen open so the user can
			// correct it.
			if (!PhoneValidator.isPhoneNumber(phone)) {
				showToast(getString(R.string.phone_num_prompt));
				break;
			}

			// setPackage limits delivery to receivers in this app. The number is carried in the
			// "phone" extra.
			Intent intent = new Intent("Notify refresh seat selection interface phone number");
			intent.setPackage(getPackageName());
			intent.putExtra("phone", phoneEdit.getText().toString());
			sendBroadcast(intent);

			finish();
			break;
		default:
			break;
		}
	}
}
