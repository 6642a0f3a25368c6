/*
 * Collects a phone number and password, checks their format, and sends them as a "loginAction"
 * request through HttpNet. The rest of the work happens in the response callback. On the success
 * code it saves the phone field in preferences, parses the result JSON into the inherited user
 * entity, replaces every stored UserInfoEntity row with it, sets the login flags, starts the
 * device-binding service and broadcasts a UI update. It then looks up the user's stored gesture
 * password. If there is none or it is empty, it opens gesture setup. Otherwise it copies the
 * gesture settings into preferences and finishes with RESULT_OK. A receiver registered in onCreate
 * and removed in onDestroy lets registration fill the fields and run the same login.
 */
package cn.pridalio.youjifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.Login;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.service.BindUserDeviceIdService;
import cn.pridalio.youjifu.util.ConstUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VerifyConstUtil;
import cn.pridalio.youjifu.view.MyTitleView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private MyTitleView title;
	private EditText mEtPhone, mEtPwd;
	public static final String LOGIN_SUCCESS = "login success";
	private BroadcastReceiver receiver;
	/** true: 是从手势密码界面点击忘记手势密码进入 */
	private boolean isForgetGesturePassWord = false;
	private DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		db = TApplocation.db;
		// This flag must be read before setupView, which hides the back button when it is set.
		isForgetGesturePassWord = getIntent().getBooleanExtra(
				"isForgetGesturePassWord", false);
		setupView();
		initReceiver();
	}

	/**
	 * 注册广播
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("afterRegisterAutoLogin");
		// The receiver is kept in a field so onDestroy can unregister it, and
		// RECEIVER_NOT_EXPORTED means other apps' broadcasts will not reach it.
		this.registerReceiver(receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("afterRegisterAutoLogin")) {
					mEtPhone.setText(intent.getStringExtra("loginId"));
					mEtPwd.setText(intent.getStringExtra("loginPsw"));
					// This goes through the normal validation, so an id or password in the extras
					// that fails the format check only shows the usual prompt.
					login();
				}
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	private void setupView() {
		// From API 19 the placeholder view above the title is given the status bar height, so the
		// content starts below the bar.
		if (Build.VERSION.SDK_INT >= 19) {
			this.findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.login));
		title.setTitleLeftButton(this);
		title.setBackground(0);
		if (isForgetGesturePassWord)
			title.getLeftButton().setVisibility(View.GONE);
		mEtPhone = (EditText) this.findViewById(R.id.et_phone);
		mEtPwd = (EditText) this.findViewById(R.id.et_pwd);
		this.findViewById(R.id.btn_register).setOnClickListener(this);
		this.findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
		this.findViewById(R.id.btn_register_a).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			login();
			break;
		case R.id.rl_title_right:
		case R.id.btn_register_a:
			// This uses request code 1, but onActivityResult ignores the request code and finishes
			// this screen only when the result code is 1.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.btn_reset_pwd:
			startActivity(new Intent(this, ResetPasswrord.class));
			break;
		}

	}

	/**
	 * The response callback reads the submitted id and password from this field.
	 */
	private Login login;
	private HttpNet httpNet;

	private void login() {

		login = new Login();
		login.loginId = mEtPhone.getText().toString();
		login.loginPsw = mEtPwd.getText().toString();
		// The phone is checked first, so if both fields are invalid only the phone prompt appears
		// and no request is sent.
		if (!VerifyConstUtil.verifyPhone(login.loginId))
			toastInfo(this.getString(R.string.phone_num_prompt));
		else if (!VerifyConstUtil.verifyPwd(login.loginPsw)) {
			toastInfo(this.getString(R.string.pwd_prompt));
		} else {
			ConstUtil.closeInputMethod(getWindow().getDecorView());
			mHint.setMessage(getString(R.string.logining_prompt));
			mHint.show();
			// The JSON string built from the action name and the Login object becomes the request
			// data passed to HttpNet below.
			ProtocolUtil pro = new ProtocolUtil("loginAction", login);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// Only the exact code "000000" counts as success. Any other code shows the
					// server's message and clears the global login flag.
					if ("000000".equals(respone.getCode())) {
						// 连接成功，登录成功
						/* 保存用户登录信息 */
						try {
							db.createTableIfNotExist(UserInfoEntity.class);
							SharedPreferences pre = TApplocation.context
									.getSharedPreferences("lastLoginId",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor ed = pre.edit();
							ed.putString("id", mEtPhone.getText().toString());
							// commit writes synchronously before the JSON is parsed, so the id is
							// saved even if parsing fails afterwards.
							ed.commit();
							// getString and getInt throw JSONException if any key is missing,
							// which skips all database work and shows the failure toast.
							JSONObject jo = new JSONObject(respone.getResult());
							String name = jo.getString("name");
							int levels = jo.getInt("levels");
							String idCard = jo.getString("idCard");
							String birthday = jo.getString("birthday");
							String sex = jo.getString("sex");
							/* 记录Token */
							String tokenId = jo.getString("tokenId");
							String status = jo.getString("status");
							String nickName = jo.getString("nickName");
							String userId = jo.getString("userId");
							String headUrl = jo.getString("headUrl");
							String createDate = jo.getString("createDate");

							userInfoEnity.setBirthday(birthday);
							userInfoEnity.setLoginId(login.loginId);
							// sex arrives as a string, and a non-numeric value throws
							// NumberFormatException, which is caught below.
							userInfoEnity.setSex(Integer.parseInt(sex));
							userInfoEnity.setTokenId(tokenId);
							userInfoEnity.setNickName(nickName);
							userInfoEnity.setUserId(userId);
							userInfoEnity.setHeadUrl(headUrl);
							userInfoEnity.setCreateDate(createDate);
							userInfoEnity.setPhone(login.loginId);
							userInfoEnity.setLoginPsw(login.loginPsw);
							userInfoEnity.setName(name);
							userInfoEnity.setLevels(levels);
							userInfoEnity.setIdCard(idCard);
							userInfoEnity.setStatus(status);
							userInfoEnity.setLoginName(login.loginId);

								// Clearing the table before saving leaves only this user stored.
								db.deleteAll(UserInfoEntity.class);
							db.save(userInfoEnity);
							FilmActivity_SeatSelection.isClearYiXuan = true;
							userInfoMan.setLoginState(true);
							TApplocation.loginStatus = true;

							// 绑定用户到设备
							LoginActivity.this
									.startService(new Intent(
											LoginActivity.this,
											BindUserDeviceIdService.class));
							sendBroadcast(new Intent("UpdataMainActivityUI"));
							// Gesture passwords are stored per user and matched on the userId just
							// received from the server.
							UserGesturePassword entity = (UserGesturePassword) db
									.findFirst(Selector
											.from(UserGesturePassword.class)
											.where(WhereBuilder
													.b("userId",
															"=",
															userInfoEnity
																	.getUserId())));
							// A missing row or an empty password sends the user to gesture setup
							// with SAFESTATE 0, passing the forget flag on.
							if (entity == null
									|| entity.getGesturePassword().isEmpty()) {
								// 跳转到手势密码设置
								Intent intent = new Intent(LoginActivity.this,
										GesturePassWordSettingActivity.class);
								intent.putExtra("SAFESTATE", 0);
								intent.putExtra("isForgetGesturePassWord",
										isForgetGesturePassWord);
								LoginActivity.this.startActivity(intent);
								LoginActivity.this.finish();
							} else {
								// 跳转到主界面
								Intent intent = new Intent(LoginActivity.this,
										MainActivity.class);
								// The stored gesture password and switch are copied into the
								// gesturepassword preferences. The MainActivity intent is returned
								// as result data rather than started.
								SharedPreferences mySharedPreferences = getSharedPreferences(
										"gesturepassword", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences
										.edit();
								editor.putString("gesturepassword",
										entity.getGesturePassword());
								editor.putBoolean("switchgesture",
										entity.isSwitchGesture());
								editor.commit();
								LoginActivity.this
										.setResult(Activity.RESULT_OK, intent);
								LoginActivity.this.finish();
							}

						} catch (JSONException e) {
							Log.exception(e);
							TApplocation.loginStatus = false;
							toastInfo("登录失败");
						} catch (NumberFormatException e) {
							Log.exception(e);
							TApplocation.loginStatus = false;
							toastInfo("登录失败");
						} catch (DbException e) {
							e.printStackTrace();
							// Only the database path clears the user-manager state, because
							// findFirst can fail after setLoginState(true) has already run. The
							// JSON and number failures happen before that call.
							userInfoMan.setLoginState(false);
							TApplocation.loginStatus = false;
							toastInfo("登录失败");
						}

					} else {
						toastInfo(respone.getMessage());
						TApplocation.loginStatus = false;
					}
				}

			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(pro.getJsonString()).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code of 1 closes this screen, whatever the request code.
		if (resultCode == 1) {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the screen first. When it was opened from the forgot-gesture path,
		// MainActivity is then started and a ForgetGesturePassWord broadcast is sent.
		super.onBackPressed();
		if (isForgetGesturePassWord) {// 跳到主界面
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			Intent intent1 = new Intent();
			intent1.setAction("ForgetGesturePassWord");
			sendBroadcast(intent1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with initReceiver; without it the receiver would outlive the activity.
		unregisterReceiver(receiver);
	}
}
