/*
 * Settings hub that opens the payment type, payment password, phone and security screens, and logs
 * the user out. Logout runs in a fixed order: unbind the push account, post the logout request
 * with the current token, then clear every piece of local session state and broadcast a logout
 * action. The local clearing happens right after the request is sent, without waiting for the
 * server's reply, so the user is signed out on the device whatever the server answers.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class SetUpAppActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TitleBar titleBar;

	private Button logoutButton;

	private RelativeLayout pwdLayout;

	private RelativeLayout payTypeLayout;

	private RelativeLayout phoneLayout;

	private RelativeLayout safeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_up_app);
		
		// Runs outside the try below, so a failure here is not caught by it.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		
		// If building the title bar or the rows throws, the screen closes.
		try {
			titleBar = new TitleBar(findViewById(R.id.top_in));
			titleBar.setTitle("设置");
			titleBar.setBackButton((Activity) this);
			initView();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 初始化一般属性,实现页面跳转
	 */
	private void initView() {
		logoutButton = (Button) findViewById(R.id.bt_login_out);
		logoutButton.setOnClickListener(this);

		pwdLayout = (RelativeLayout) this.findViewById(R.id.rl_pwd_set);
		pwdLayout.setOnClickListener(this);

		payTypeLayout = (RelativeLayout) this.findViewById(R.id.rl_pay_type);
		payTypeLayout.setOnClickListener(this);

		phoneLayout = (RelativeLayout) this.findViewById(R.id.rl_set_phone);
		phoneLayout.setOnClickListener(this);
		
		safeLayout = (RelativeLayout) this.findViewById(R.id.rl_safe);
		safeLayout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_pay_type:
			// 支付方式
			startActivity(new Intent(SetUpAppActivity.this, SetPayType.class));
			break;

		case R.id.rl_pwd_set:
			// 支付密码
			startActivity(new Intent(SetUpAppActivity.this,
					SetPasswordActivity.class));
			break;

		case R.id.rl_set_phone:
			// 手机号
			startActivity(new Intent(SetUpAppActivity.this,
					SetPhoneActivity.class));
			break;
			
		case R.id.rl_safe:
			// 安全设置
			startActivity(new Intent(SetUpAppActivity.this,
					SetSafeActivity.class));
			break;

		case R.id.bt_login_out:
			// 注销
			logout();
			break;

		default:
			break;
		}
	}

	private void logout() {
		// The unbind call is made first, while the user is still in the session.
		unbindPushAccount(SessionManager.getInstance().getUser().getUserId());
		NetBaseEntity entity = new NetBaseEntity();
		// The token is read before clearSessionAndExit clears the user, so the request carries the
		// current token.
		entity.tokenId = SessionManager.getInstance().getUser().getToken();

		HttpNet net = new HttpNet(new LogoutCallback(SetUpAppActivity.this),
				"http://api.payservice.example:10611/webserver/api/member/logout.htm");
		net.Connect(net.getJsonString(entity));

		// Runs at once after Connect, not in LogoutCallback, so local logout does not depend on
		// the network reply.
		clearSessionAndExit();
	}

	private void unbindPushAccount(String userId) {
		PushServiceFactory.getCloudPushService().unbindAccount(pushCallback);
	}

	/**
	 * Created along with the activity, so it already exists before onCreate and before any logout.
	 */
	CommonCallback pushCallback = new PushUnbindCallback(this);

	private void clearSessionAndExit() {
		// Resets the login flag in CommonUtil, the SessionManager user, login flag and cache, the
		// static loggedIn field, and the stored user in UserInfoManager, so no part still reports
		// a signed-in user.
		CommonUtil.setLoginState(false);
		SessionManager.getInstance().clearUser();
		UserInfoManager.getInstance().deleteUser(); // the user LogInActivity gave the shared scanner
		SessionManager.getInstance().setLogin(false);
		SessionManager.getInstance().clearCache();
		SessionManager.loggedIn = false;

		Intent intent = new Intent();
		// Only receivers registered for this exact action string get the logout notice.
		intent.setAction("The user has logged out");
		sendBroadcast(intent);

		// Closes the settings screen once all state is cleared and the broadcast is sent.
		finish();
	}

}
