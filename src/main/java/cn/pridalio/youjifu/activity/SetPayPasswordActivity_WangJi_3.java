/*
 * Second entry of the new payment password when resetting a forgotten one. submitPassword compares
 * the entered digits with the "password" extra. On a match it builds a reset request from the
 * session token, the encrypted digits, and the phone and SMS code held in
 * SetPayPasswordActivity_WangJi_1's static fields. It posts the request as JSON, and
 * ResetPwdCallback handles the reply. On a mismatch it reopens SetPayPasswordActivity_WangJi_2
 * with a hint and closes itself.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetResetPayPwdEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_WangJi_3 extends BaseActivity {
	private TitleBar titleBar;
	private TextView mTvTishi;
	private SixEditText mEtNum;
	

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

	/**
	 * Same setup as the first-entry screen, except that ResetPwdInputListener2, built with this
	 * activity, receives the digits.
	 */
	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(
				findViewById(R.id.top_in));
		titleBar.setTitle("重置支付密码");
		titleBar.setOnBackListener(this);
		mTvTishi = (TextView) findViewById(R.id.tv_tishi);
		// A null or empty hint leaves the layout's own text.
		String tishiyu = this.getIntent().getStringExtra("tishiyu");
		if (tishiyu != null && !tishiyu.isEmpty()) {
			mTvTishi.setText(tishiyu);
		}
		mEtNum = (SixEditText) findViewById(R.id.mEdt_num);
		mEtNum.setOnEditTextListener(new ResetPwdInputListener2(this));

	}

	// 两次输入的密码一致则提交重置，否则返回重新设置
	protected void submitPassword(String result) {
		// A missing extra gives null and leads to the mismatch branch; result itself must be
		// non-null. Example: "246810" against "246810" submits, while against "246811" it goes
		// back.
		String password = this.getIntent().getStringExtra("password");
		if (result.equals(password)) {
			messageDialog.show("加载中，请稍候");

			try {
				messageDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetResetPayPwdEntity netResetPayPwd = new NetResetPayPwdEntity();
			netResetPayPwd.tokenId = SessionManager.getInstance().getUser()
					.getToken();
			// Both values come from statics set in SetPayPasswordActivity_WangJi_1.submitSmsCode,
			// so that step must have run earlier in this process.
			netResetPayPwd.smsCode = SetPayPasswordActivity_WangJi_1.smsCode;
			netResetPayPwd.phoneNo = SetPayPasswordActivity_WangJi_1.phone;
			try {
				// Encrypted with CryptoKeys.key, hex-encoded and upper-cased before it goes into
				// the request.
				netResetPayPwd.password = CryptoUtil
						.bytesToHex(
								CryptoUtil.encrypt(result.getBytes(),
										CryptoKeys.key)).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				// If encryption throws, a toast appears and the method still goes on to send the
				// request.
				showToast("加密错误");
			}
			HttpNet httpNet = new HttpNet(new ResetPwdCallback(this),
					"http://ws.paysvc.example:10611/webserver/api/security/resetPaymentPassword.htm");
			httpNet.Connect(httpNet.getJsonString(netResetPayPwd));


		} else {
			Intent intent = new Intent(this,
					SetPayPasswordActivity_WangJi_2.class);
			// finish runs after startActivity, so the failed second entry is not left on the back
			// stack.
			intent.putExtra("tishiyu", "两次密码不匹配，请重新设置");
			startActivity(intent);
			finish();
		}

	}

}
