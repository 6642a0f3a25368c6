/*
 * Collects a new password typed twice and sends it as a reset request for the account whose
 * loginId arrived in the launching Intent. A tap on the submit button checks that the two entries
 * are equal, then checks the value with MatcherUtil.UserPassword, and only then calls Submit.
 * Submit builds a "resetUserPswAction" payload and posts it through HttpNet. The response callback
 * finishes the screen in both outcomes, and opens MainActivity first only when the returned code
 * is "000000".
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResetUserPsw;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.MatcherUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

public class ResetPasswrord_secondsStep extends BaseActivity implements
		View.OnClickListener {
	private MyTitleView title;
	private EditText et_old_pw, et_confirm_pwd;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		setupView();
		setListeners();
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		btn_submit.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void setupView() {
		// On API 19 and above the status-bar placeholder view takes the height reported by
		// ScreenUtils; below 19 its layout height is left as inflated.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.reset_password));
		title.setTitleLeftButton(this);
		title.setBackground(0);

		et_old_pw = (EditText) findViewById(R.id.et_old_pw);
		et_old_pw.setOnFocusChangeListener(this);
		et_old_pw.setOnEditorActionListener(this);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		et_confirm_pwd.setOnFocusChangeListener(this);
		et_confirm_pwd.setOnEditorActionListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Both entries are trimmed before they are compared, so "abc " and "abc" count as the
			// same password, and the trimmed value is the one submitted.
			String one = et_old_pw.getText().toString().trim();
			String two = et_confirm_pwd.getText().toString().trim();
			if (!one.equals(two)) {
				myToast(getString(R.string.two_password_not_same));
			} else {
				// The format check runs only after the equality check, so a mismatch message wins
				// even when both entries are also malformed; on a format failure, focus moves to
				// the first field.
				if (!MatcherUtil.UserPassword(two)) {
					if (!et_old_pw.isFocused()) {
						et_old_pw.requestFocus();
					}
					myToast(getString(R.string.password_style_default));
				} else {
					Submit(two);
				}
			}
			break;
		}
	}

	/**
	 * 提交信息
	 */
	private void Submit(String newPw) {
		ResetUserPsw resetUserPsw = new ResetUserPsw();
		// getStringExtra returns null when the caller did not put "loginId", and the payload then
		// carries null.
		resetUserPsw.loginId = getIntent().getStringExtra("loginId");
		resetUserPsw.newPsw = newPw;
		ProtocolUtil protocolUtil = new ProtocolUtil("resetUserPswAction",
				resetUserPsw);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				// Comparing from the literal side keeps a null code from throwing; any other code
				// shows the failure toast and finishes without opening another screen.
				if ("000000".equals(respone.getCode())) {
					myToast(getString(R.string.change_password_success));
					startActivity(new Intent(ResetPasswrord_secondsStep.this,
							MainActivity.class));
					finish();
				} else {
					myToast(getString(R.string.change_password_default));
					finish();
				}
			}
		});
		httpNet.setData(protocolUtil.getJsonString()).start();

	}

	private void myToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
