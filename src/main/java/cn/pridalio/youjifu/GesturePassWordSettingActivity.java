/*
 * Drives a gesture-password screen whose mode comes from the SAFESTATE extra: 0 sets a new
 * pattern, 1 checks the old pattern and then switches to setting a new one, 2 and 3 unlock (3 also
 * opens MainActivity), and 4 checks the pattern and then turns gesture unlocking off.
 * initGestureContentView builds the drawing view with a callback. In set mode onGestureCodeInput
 * needs two matching drawings; in verify mode the view reports checkedSuccess or checkedFail.
 * State is shared through the "gesturepassword" SharedPreferences (pattern, switchgesture,
 * switchtrack) and the UserGesturePassword table. Too many failures, or the forget link, clear
 * both, unbind the device and log out.
 */
package cn.pridalio.youjifu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.BindDestroy;
import cn.pridalio.youjifu.protocol.entity.LoginOut;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.SwitchView;
import cn.pridalio.youjifu.view.gesturepassword.GestureContentView;
import cn.pridalio.youjifu.view.gesturepassword.GestureDrawline;
import cn.pridalio.youjifu.view.gesturepassword.LockIndicator;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 手势密码设置界面
 * 设置、修改、解锁 
 * 
 */
public class GesturePassWordSettingActivity extends BaseActivity implements View.OnClickListener{
	private GestureContentView mGestureContentView;
	private TextView mTextTip;
	/**
	 * First drawing in set mode, kept so the second drawing can be compared with it.
	 */
	private String verifyInputCode="";
	/**
	 * Number of accepted drawings in the current set attempt; 0 means the next drawing is the
	 * first one.
	 */
	private int verifyNumber=0;
	private LockIndicator lock_indicator;
	private LinearLayout ll_forget_gesture,ll_pass,ll_gesture_track;
	private RelativeLayout fl_gesture_container;
	/**
	 * isVerify is true when the current view checks an existing pattern and false when it records
	 * a new one; switchtrack caches whether the indicator mirrors the drawn path.
	 */
	private boolean isVerify,switchtrack;
	private SwitchView sv_gesture_track;
	/**
	 * Screen mode from the intent, 0 to 4; it defaults to 2, plain unlock with the back button
	 * hidden.
	 */
	private int SAFESTATE;
	private SharedPreferences sharedPreferences,mySharedPreferences;
	private SharedPreferences.Editor editor;
	private MyTitleView title;
	private ImageView iv_back;
	private HttpNet httpNet;
	private DbUtils db;
	/**
	 * oldSwitchTrack holds the switchtrack value from before set mode forced it to true, so it can
	 * be put back on leaving.
	 */
	private boolean isForgetGesturePassWord,oldSwitchTrack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db=TApplocation.db;
		setContentView(R.layout.activity_gesture_pass_word_setting);
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		title=new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("解锁");
		title.setTitleLeftButton(this);
		iv_back=title.getLeftButton();
		// Both extras must be read before initViews, because the layout and callbacks branch on
		// them.
		SAFESTATE=getIntent().getIntExtra("SAFESTATE", 2);
		isForgetGesturePassWord = getIntent().getBooleanExtra("isForgetGesturePassWord", false);
		sharedPreferences=getSharedPreferences("gesturepassword", MODE_PRIVATE);
		// This editor is shared by all handlers; the skip handler replaces it with a new editor on
		// the same file.
		editor = sharedPreferences.edit();
		initViews();
		setListener();
	}
	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From the forget flow, leaving returns to MainActivity; in set mode, switchtrack
				// is restored because initGestureContentView forced it to true.
				if (isForgetGesturePassWord) {
					startActivity(new Intent(GesturePassWordSettingActivity.this, MainActivity.class));
				} 
				if (!isVerify) {
					editor.putBoolean("switchtrack", oldSwitchTrack);
					editor.commit();
				} 
				finish();
			}
		});
		
	}
	private void initViews() {
		ll_forget_gesture = (LinearLayout) findViewById(R.id.ll_forget_gesture);
		ll_gesture_track = (LinearLayout) findViewById(R.id.ll_gesture_track);
		ll_forget_gesture.setOnClickListener(this);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		lock_indicator = (LockIndicator) findViewById(R.id.lock_indicator);
		fl_gesture_container = (RelativeLayout)findViewById(R.id.fl_gesture_container);
		mTextTip=(TextView) findViewById(R.id.tv_text_tip);
		ll_pass.setOnClickListener(this);
		// 初始化布局
		switch (SAFESTATE) {
		case 0:
			initGestureContentView("设置手势密码", "请绘制手势图案", "", false);
			ll_forget_gesture.setVisibility(View.GONE);
			ll_gesture_track.setVisibility(View.GONE);
			break;
		// Mode 1 checks the old pattern first and keeps the forget link visible; checkedSuccess
		// later switches it to set mode.
		case 1:
			String gesturepassword1 = sharedPreferences.getString("gesturepassword", "");
			ll_pass.setVisibility(View.GONE);
			initGestureContentView("解锁", "输入原有手势密码", gesturepassword1, true);
			break;
		case 2:
			// Modes 2 to 4 hide the back button; onBackPressed also ignores back in modes 2 and 3.
			iv_back.setVisibility(View.GONE);
			String gesturepassword2 = sharedPreferences.getString("gesturepassword", "");
			initGestureContentView("解锁", "输入手势密码", gesturepassword2, true);
			ll_pass.setVisibility(View.GONE);
			break;
		case 3:
			iv_back.setVisibility(View.GONE);
			String gesturepassword3 = sharedPreferences.getString("gesturepassword", "");
			initGestureContentView("解锁", "输入手势密码", gesturepassword3, true);
			ll_pass.setVisibility(View.GONE);
			break;
		case 4:
			iv_back.setVisibility(View.GONE);
			String gesturepassword = sharedPreferences.getString("gesturepassword", "");
			initGestureContentView("验证手势密码","输入手势密码", gesturepassword, true);
			ll_pass.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		sv_gesture_track=(SwitchView) findViewById(R.id.sv_gesture_track);
		
		// Each toggle is committed at once, so the next drawing's updateCodeList sees the new
		// value.
		sv_gesture_track.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) {
				sv_gesture_track.toggleSwitch(true);
				editor.putBoolean("switchtrack", true);
				editor.commit();
			}
			
			@Override
			public void toggleToOff(View view) {
				sv_gesture_track.toggleSwitch(false);
				editor.putBoolean("switchtrack", false);
				editor.commit();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Brings the switch in line with the stored value each time the screen shows; a missing
		// value counts as on.
		switchtrack = sharedPreferences.getBoolean("switchtrack", true);
		if (switchtrack) {
			if (!sv_gesture_track.isOpened()) {
				sv_gesture_track.setOpened(true);
			}
		} else {
			if (sv_gesture_track.isOpened()) {
				sv_gesture_track.setOpened(false);
			}
		}
	}

	/**
	 * Can run twice in one screen (mode 1 after success). Each call makes a new content view and
	 * callback, so errorcount starts again at zero.
	 */
	private void initGestureContentView(String tittle,String textTip,String gesturePassword,boolean isVerify) {
		this.isVerify=isVerify;
		// In set mode the current track setting is saved and forced to on, so the indicator shows
		// the new pattern while it is drawn.
		if(!isVerify){//验证成功后保存原有的选中状态并将选中状态设为true
			ll_gesture_track.setVisibility(View.GONE);
			oldSwitchTrack=sharedPreferences.getBoolean("switchtrack", true);
			editor.putBoolean("switchtrack",true);
			editor.commit();
		}
		mTextTip.setText(textTip);
		title.setTitleText(tittle);
		mGestureContentView = new GestureContentView(this,isVerify,gesturePassword, new GestureDrawline.GestureCallBack() {
			
			private int errorcount=0;
			@Override
			public void onGestureCodeInput(String inputCode) {
				updateCodeList(inputCode);
				if(!isVerify){
					// Only the first drawing is held to four characters; a shorter second drawing
					// is simply compared and reported as a mismatch.
					if (inputCode.length() < 4&&verifyNumber==0) {
						Toast.makeText(GesturePassWordSettingActivity.this, "手势图案最少经过四个圆", Toast.LENGTH_SHORT).show();
						mGestureContentView.clearDrawlineState(0);
					}else {
						if (verifyNumber>0) {
							// Example: the first drawing "1235" is stored with verifyNumber 1; a
							// second "1235" saves it, while "1236" resets both fields and shows
							// the mismatch tip.
							if (verifyInputCode.equals(inputCode)) {
								UserGesturePassword entity= new UserGesturePassword();
								entity.setUserId(userInfoEnity.getUserId());
								entity.setGesturePassword(inputCode);
								entity.setSwitchGesture(true);
								try {
									// Clearing the table before saving leaves exactly one row for
									// the new pattern.
									db.deleteAll(UserGesturePassword.class);
									db.save(entity);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// A duration of 0 is Toast.LENGTH_SHORT.
								Toast.makeText(GesturePassWordSettingActivity.this,"设置成功", 0).show();
								verifyInputCode="";
								verifyNumber=0;
								mGestureContentView.clearDrawlineState(0);
								editor.putString("gesturepassword", inputCode);
								editor.putBoolean("switchgesture", true);
								// The track preference goes back to its value from before set
								// mode, not the forced true.
								editor.putBoolean("switchtrack", oldSwitchTrack);
								editor.commit();
								finish();
								if (isForgetGesturePassWord) {
									startActivity(new Intent(GesturePassWordSettingActivity.this, MainActivity.class));
								} 
							}else{
								mGestureContentView.clearDrawlineState(1000);
								mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>两次输入不一致，请重新设置</font>"));
								Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePassWordSettingActivity.this,R.anim.shake);
								mTextTip.startAnimation(shakeAnimation);
								verifyInputCode="";
								verifyNumber=0;
							}
						}else{
							// The first valid drawing is kept and the count becomes 1, so the next
							// drawing takes the comparison branch.
							if (verifyNumber==0) {
								verifyInputCode=inputCode;
								mTextTip.setText(Html.fromHtml("<font color='#999999'>再次绘制手势图案</font>"));
							}
							verifyNumber++;
							mGestureContentView.clearDrawlineState(0);
						}
					}
				} 
			}

			@Override
			public void checkedSuccess() {
				// Only modes 1 to 4 react to a correct pattern; mode 0 never checks one.
				switch (SAFESTATE) {
				case 1:
					mGestureContentView.clearDrawlineState(0);
					// Mode 1 goes on in the same screen: set mode with an empty stored pattern,
					// and the skip link shown.
					initGestureContentView("修改手势密码", "请绘制新手势图案", "", false);
					ll_forget_gesture.setVisibility(View.GONE);
					ll_pass.setVisibility(View.VISIBLE);
					break;
				case 2:
					finish();
					break;
				case 3:
					startActivity(new Intent(GesturePassWordSettingActivity.this, MainActivity.class));
					finish();
					break;
				case 4:
					// Mode 4 turns off switchgesture but leaves the stored pattern in place.
					editor.putBoolean("switchgesture",false);
					editor.commit();
					finish();
					break;

				default:
					break;
				}
			}

			@Override
			public void checkedFail() {
				 // Failure count: the first miss shows a plain error, misses two to five show 4,
				 // 3, 2, 1 remaining, and the sixth miss (errorcount 5) wipes the pattern and logs
				 // out.
				 mGestureContentView.clearDrawlineState(800);
				 mTextTip.setVisibility(View.VISIBLE);
				 if (errorcount==5) {
					    editor.putString("gesturepassword", "");
						editor.putBoolean("switchtrack", true);
					    editor.commit();
					    // Stops the forget link from starting a second logout while this one runs.
					    ll_forget_gesture.setClickable(false);
						try {
							db.deleteAll(UserGesturePassword.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
						bindDestroy();
						exitLogin();
				 }else{
					    if (errorcount>0) {
					    	mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,剩余" + (5 - errorcount) + "次</font>")); 
						}else{
							mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));
						}
						Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePassWordSettingActivity.this,R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
						errorcount++;
				 }
					}
		});

		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(fl_gesture_container);
		// A zero-length animation applies the 0.8 scale to the gesture view at once.
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f);//第一个参数为缩放的类型,包括scaleX和scaleY;第二个和第三个参数为起始以及结束值
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mGestureContentView, scaleXHolder, scaleYHolder);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(0);//动画时长
        objectAnimator.start();
	}

	/**
	 * Reads the preference on every drawing, so toggles made during this screen take effect right
	 * away.
	 */
	protected void updateCodeList(String inputCode) {
		// 更新选择的图案
		switchtrack = sharedPreferences.getBoolean("switchtrack", true);
		if (switchtrack) {
			lock_indicator.setPath(inputCode);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skip stores a row with an empty pattern and clears the stored pattern; switchgesture is
		// not changed here.
		case R.id.ll_pass://跳过手势密码
			UserGesturePassword entity= new UserGesturePassword();
			entity.setUserId(userInfoEnity.getUserId());
			entity.setGesturePassword("");
			try {
				db.deleteAll(UserGesturePassword.class);
				db.save(entity);
			} catch (DbException e) {
				e.printStackTrace();
			}
			mySharedPreferences = getSharedPreferences("gesturepassword", MODE_PRIVATE);  
			editor = mySharedPreferences.edit();
			editor.putString("gesturepassword", "");
			editor.commit();
			if (isForgetGesturePassWord) {
				Intent intent = new Intent(GesturePassWordSettingActivity.this, MainActivity.class);
				intent.putExtra("isForgetGesturePassWord", isForgetGesturePassWord);
				startActivity(intent);
			}
			finish();
			break;

		// Forget: clears the pattern and resets tracking to on, then unbinds and logs out; the
		// hint shown here is dismissed in the logout response.
		case R.id.ll_forget_gesture://退出登录
			mHint.setMessage("正在退出登录...");
			mHint.show();
			ll_forget_gesture.setClickable(false);
			editor.putString("gesturepassword", "");
			editor.putBoolean("switchtrack", true);
			editor.commit();
			try {
				db.deleteAll(UserGesturePassword.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			bindDestroy();
			exitLogin();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBecameForeground() {
		// The base foreground handling runs only in mode 1; all other modes skip it.
		if (SAFESTATE==1) {
			super.onBecameForeground();
		}
		
	}
	//退出登录
		private void exitLogin(){
			// Sends "loginOutAction" with the user id and token; the response only closes the
			// progress hint.
			LoginOut out=new LoginOut();
			out.userID=userInfoEnity.getUserId();
			out.tokenId=userInfoEnity.getTokenId();
			ProtocolUtil protocol=new ProtocolUtil("loginOutAction", out);
			httpNet=new HttpNet(new HttpNet.ListenerBack() {
				
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
				}
			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(protocol.getJsonString()).start();
		}
		
		//解除绑定
		private void bindDestroy(){
			// Does nothing when no user is logged in, so the move to LoginActivity below happens
			// only for a logged-in user.
			if (UserInfoManager.getInstance().isLogin()) {
				BindDestroy destroy=new BindDestroy();
				// The userId field of the unbind request is filled with the phone number, not the
				// user id.
				destroy.userId=UserInfoManager.getInstance().getUserInfoEntity().getPhone();
				destroy.deviceId=UserInfoManager.getInstance().clientid;
				ProtocolUtil protocol_d=new ProtocolUtil("unLoadBoundAction", destroy);
				HttpNet httpNet_d = new HttpNet(new HttpNet.ListenerBack() {
					
					@Override
					public void onRespone(ResultEnity respone) {
						// When the unbind answer comes back, the local user, login state and car
						// list are cleared, and LoginActivity opens flagged as coming from the
						// forget flow.
						UserInfoManager.getInstance().deleteUser();
						UserInfoManager.getInstance().setLoginState(false);
						MainActivity.mCarList.clear();
						Intent intent2 = new Intent(GesturePassWordSettingActivity.this,LoginActivity.class);
						intent2.putExtra("isForgetGesturePassWord", true);
						startActivity(intent2);
						finish();
						TApplocation.loginStatus = false;
					}
				});
				httpNet_d.setData(protocol_d.getJsonString()).start();
				// These preferences are cleared right after the request starts, without waiting
				// for the response.
				SharedPreferences mySharedPreferences = getSharedPreferences("gesturepassword", MODE_PRIVATE);  
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("gesturepassword", "");
				editor.putBoolean("switchgesture", false);
				editor.commit();
			}
		}
		@Override
		public void onBackPressed() {
			// Back works only in modes 0, 1 and 4; in modes 2 and 3 it is ignored, so unlocking
			// cannot be skipped.
			if (SAFESTATE==1||SAFESTATE==0||SAFESTATE==4) {
				super.onBackPressed();
				if (!isVerify) {
					editor.putBoolean("switchtrack", oldSwitchTrack);
					editor.commit();
				}
				if (isForgetGesturePassWord) {
					startActivity(new Intent(GesturePassWordSettingActivity.this, MainActivity.class));
				} 
				
			}
		}
}
