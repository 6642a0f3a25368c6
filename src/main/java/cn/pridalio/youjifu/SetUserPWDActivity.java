/*
 * Lets the signed-in user change the login password. The confirm button reads the old password and
 * the new one typed twice, checks that the two new entries match, and checks the new one with
 * MatcherUtil.UserPassword. It then posts an updateUserPswAction request through HttpNet. On a
 * "000000" reply the activity returns RESULT_OK with the new password under USER_PWD and closes.
 * Any other reply shows the server message and keeps the page open.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUserPWD;
import cn.pridalio.youjifu.util.MatcherUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CleanableEditText;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * 类描述：用户密码修改页面
 */
public class SetUserPWDActivity extends BaseActivity implements View.OnClickListener {

	private CleanableEditText set_userpwd1_edit,set_userpwd2_edit,set_userpwd3_edit;
	private HttpNet httpNet;
	private Button set_userpwd_bt;

	/**
	 * Extra key under which the caller receives the new password, only after a successful change.
	 */
	public static final String USER_PWD = "userPWD";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_userpwd);
		setTitle();
		initViews();
		// Must follow initViews, because set_userpwd_bt is only assigned there and would still be
		// null otherwise.
		setListeners();
	}

	private void setTitle() {
		View view = findViewById(R.id.top_in);
		MyTitleView title = new MyTitleView(view);
		title.setTitleLeftButton(this);
		title.setTitleText(getString(R.string.change_password));

		// From API 19 up, the view_status strip is sized to the status bar height; on older
		// versions it keeps its layout height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}

	private void setListeners() {

		set_userpwd_bt.setOnClickListener(this);
	}

	private void initViews() {
		set_userpwd1_edit = (CleanableEditText) findViewById(R.id.set_userpwd1_edit);
		// The activity itself is passed as the editor-action and focus listener for each of the
		// three fields.
		set_userpwd1_edit.setOnEditorActionListener(this);
		set_userpwd1_edit.setOnFocusChangeListener(this);
		
		set_userpwd2_edit = (CleanableEditText) findViewById(R.id.set_userpwd2_edit);
		set_userpwd2_edit.setOnEditorActionListener(this);
		set_userpwd2_edit.setOnFocusChangeListener(this);
		
		set_userpwd3_edit = (CleanableEditText) findViewById(R.id.set_userpwd3_edit);
		set_userpwd3_edit.setOnEditorActionListener(this);
		set_userpwd3_edit.setOnFocusChangeListener(this);
		
		set_userpwd_bt = (Button) findViewById(R.id.set_userpwd_bt);
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.set_userpwd_bt://确认更改
			// All three values are trimmed, so surrounding spaces are dropped before comparing and
			// sending; an empty field yields an empty string, not null.
			final String oldpwd = set_userpwd1_edit.getText().toString().trim();
			final String newpwd = set_userpwd2_edit.getText().toString().trim();
			final String repeat_newpwd = set_userpwd3_edit.getText().toString().trim();
			
			// The match check runs before the format check, so a mismatch is reported even when
			// the new password would also fail the format rule.
			if (!repeat_newpwd.equals(newpwd)) {
				myToast(getString(R.string.two_password_not_same));
				break;
			}
			if (MatcherUtil.UserPassword(newpwd)) {
				
				UpdateUserPWD code = new UpdateUserPWD();
				code.loginPsw=oldpwd;///这个密码是原来的密码
				code.newLoginPsw=repeat_newpwd;///这个密码是重复目标密码的密码
				// The user id comes from the inherited userInfoEnity and picks whose password is
				// changed.
				code.userId=userInfoEnity.getUserId();
				ProtocolUtil p = new ProtocolUtil("updateUserPswAction", code);
				httpNet = new HttpNet(new HttpNet.ListenerBack() {
					@Override
					public void onRespone(ResultEnity respone) {
						mHint.dismiss();
						// Only the code "000000" counts as success, and the result intent is built
						// only in this branch.
						if ("000000".equals(respone.getCode())) {
							toastInfo(getString(R.string.change_over));
							// 回到用户资料页
							Intent intent = new Intent(SetUserPWDActivity.this,UserInfoActivity.class);
							intent.putExtra(USER_PWD,repeat_newpwd);///这个密码是重复目标密码的密码
							setResult(RESULT_OK, intent);
							finish();
						} else {
							toastInfo(respone.getMessage());
						}
						
					}
				});
				mHint.setHttpNet(httpNet);
				httpNet.setData(p.getJsonString()).start();
			}else{
				// On a bad format, focus moves to the new-password field so the user can retype
				// it.
				if(!set_userpwd2_edit.isFocused()){
					set_userpwd2_edit.requestFocus();
				}
				myToast(getString(R.string.password_style_default));
			}
			break;

		default:
			break;
		}
		
	}
	
	private void myToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
