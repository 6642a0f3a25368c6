/*
 * Second entry of a new payment password in the change flow. The six-digit box passes the digits,
 * through a listener built with this activity, to submitPassword. submitPassword compares them
 * with the "password" extra from the previous step. On a match it builds a change request from the
 * session token, the old password saved earlier in SetPayPasswordActivity_JiDe_1 and the newly
 * encrypted digits, then posts it as JSON, and PayPwdSubmitCallback handles the reply. On a
 * mismatch it reopens the first-entry screen with a hint.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetModifyPayPwdEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_JiDe_3 extends BaseActivity {
	private TitleBar titleBar;
	private TextView mTvTishi;
	private SixEditText mEtNum;

	/**
	 * Any exception while wiring the views closes the screen instead of leaving it half built.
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
		// The status-bar spacer is sized to the real status bar height only on KitKat and later;
		// older versions keep its layout height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(
				findViewById(R.id.top_in));
		titleBar.setTitle("重置支付密码");
		titleBar.setOnBackListener(this);
		mTvTishi = (TextView) findViewById(R.id.tv_tishi);
		// Optional hint from the launching Intent; a null or empty extra leaves the layout's own
		// text in place.
		String tishiyu = this.getIntent().getStringExtra("tishiyu");
		if (tishiyu != null && !tishiyu.isEmpty()) {
			mTvTishi.setText(tishiyu);
		}
		mEtNum = (SixEditText) findViewById(R.id.mEdt_num);
		// The listener gets this activity so it can reach back into it once the digits are
		// entered.
		mEtNum.setOnEditTextListener(new PayPwdInputListener(this));

	}

	// 两次输入的密码一致则提交修改，否则返回重新设置
	protected void submitPassword(String result) {
		// result must be non-null. If the "password" extra is absent, getStringExtra returns null
		// and equals is false, so the mismatch branch runs. Example: result "123456" with extra
		// "123456" submits, while extra "123457" reopens SetPayPasswordActivity_JiDe_2.
		String password = this.getIntent().getStringExtra("password");
		if (result.equals(password)) {
			messageDialog.show("加载中，请稍候");

			try {
				messageDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetModifyPayPwdEntity netModifyPayPwd = new NetModifyPayPwdEntity();
			netModifyPayPwd.tokenId = SessionManager.getInstance().getUser()
					.getToken();
			// Read from a static field of another activity, so that screen must have set it
			// earlier in the same process.
			netModifyPayPwd.oldPassword = SetPayPasswordActivity_JiDe_1.encryptedPassword;
			try {
				// The digits are encrypted with CryptoKeys.key, turned into hex and upper-cased,
				// so hex letters go out as A to F.
				netModifyPayPwd.newPassword = CryptoUtil
						.bytesToHex(CryptoUtil
								.encrypt(result.getBytes(), CryptoKeys.key))
						.toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				// If encryption throws, the user sees a toast and execution carries on to the
				// request below.
				showToast("加密错误");
			}
			HttpNet httpNet = new HttpNet(new PayPwdSubmitCallback(this),
					"http://ws.paysvc.example:10611/webserver/api/member/modifyPaymentPassword.htm");
			// getJsonString on the HttpNet instance serialises the entity before it is sent, and
			// the callback built with this activity gets the reply.
			httpNet.Connect(httpNet.getJsonString(netModifyPayPwd));

		} else {
			Intent intent = new Intent(this,
					SetPayPasswordActivity_JiDe_2.class);
			// The hint is shown by the first-entry screen's "tishiyu" handling. finish removes
			// this screen so Back does not return to the failed attempt.
			intent.putExtra("tishiyu", "两次密码不匹配，请重新设置");
			startActivity(intent);
			finish();
		}

	}

}
