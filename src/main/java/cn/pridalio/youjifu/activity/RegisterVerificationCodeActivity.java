/*
 * Second registration step: takes the phone and password passed in as intent extras, collects the
 * SMS code, and sends a register request whose password is encrypted with CryptoKeys.PASSWORD_KEY
 * and sent as upper-case hex. The file also holds follow-up steps that read the logged-in user
 * from SessionManager. RegisterDismissListener stores a tab index, broadcasts a refresh action and
 * then runs the activity rules request, so a user must already be in the session when it fires.
 * PasswordDialogCallback forwards a confirmed gesture pattern to setTouchPassword.
 * showLockSeatDialog builds a custom two-button dialog that shows a given phone string.
 */
package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.callback.GestureCallback;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetGesturePWDEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetRegisterEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import org.json.JSONObject;

public class RegisterVerificationCodeActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar titleBar;
    String phone;
    private String password;
    private TextView phoneText;
    private TextView codeEdit;
    private ImageView clearPhoneIcon;
    ImageView clearCodeIcon;
    private Button submitButton;
    private TextView resendText;
    private String pendingData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verification_code);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);}
		try {
			// Extras are read before initViews, because initViews puts phone into phoneText; a
			// missing extra leaves the field null.
			phone=getIntent().getStringExtra("phone");
			password=getIntent().getStringExtra("password");
			initViews();
			bindListeners();
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initViews() {
		titleBar=new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(-921103);
		// The back button is bound to this activity.
		titleBar.bindBackButton(this);
		phoneText = (TextView) findViewById(R.id.register_phone);
		phoneText.setText(phone);
		codeEdit = (EditText) findViewById(R.id.code);
		clearPhoneIcon = (ImageView) findViewById(R.id.user_delete_phone);
        clearCodeIcon = (ImageView) findViewById(R.id.user_delete_code);
        submitButton = (Button) findViewById(R.id.ti_jiao);
        resendText = (TextView) findViewById(R.id.get_verification_code_again);
	}
	private void bindListeners(){
		clearCodeIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resendText.setOnClickListener(this);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_delete_phone:
			phoneText.setText("");
			break;
		case R.id.user_delete_code:
			codeEdit.setText("");
			break;
		case R.id.ti_jiao:
			// The SMS code's format is checked locally first, so a badly formed code never reaches
			// the network.
			if (PhoneValidator.isValidSmsCode(codeEdit.getText().toString())==false) {
				showToast("请输入正确的验证码");
			}else{
				register();
			}
			break;
		case R.id.get_verification_code_again:
			Toast.makeText(this, "重新获取验证码", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	private void register(){
		NetRegisterEntity netRegisterEntity = new NetRegisterEntity();
		netRegisterEntity.telphone = phone;
		try {
			// The password's bytes are encrypted, hex encoded and upper-cased, the same scheme
			// used for the gesture password below.
			netRegisterEntity.password = CryptoUtil.toHex(CryptoUtil.encrypt(password.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		// The code is read at send time, so it matches what passed the format check in onClick.
		netRegisterEntity.smsCode = codeEdit.getText().toString();
		HttpNet httpNet = new HttpNet(new RegisterCallback(this), "http://ws.server.example:10611/webserver/api/member/register.htm");
		httpNet.Connect(httpNet.getJsonString(netRegisterEntity));
	}
	
	/**
	 * Meant to be attached to a dialog; its work runs only when that dialog is dismissed.
	 */
	class RegisterDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface arg0) {
			// Stores tab index 5 in the static MainActivity.selectedTab before the refresh
			// broadcast goes out.
			MainActivity.selectedTab=5;
			Intent intent=new Intent();
			// Receivers match a broadcast by its action, so this string must equal the action they
			// register for, character for character.
			intent.setAction("Successful login immediately refresh the data");
			sendBroadcast(intent);
			// The rules request is sent after the broadcast, using the session user's token and
			// ids.
			runActivityRules();
		}
	}
	
	private void runActivityRules(){
		HttpNet net = new HttpNet(new RunRulesCallback(this),"http://ws.server.example:10611/webserver/api/activity/runRules.htm");
		net.Connect(buildActivityParams());
	}
	
	/**
	 * Builds the body by hand as a JSONObject rather than through getJsonString; bracketed names
	 * like "activity[userId]" are plain literal keys. Any exception, including a
	 * NullPointerException when the session has no user, is caught and printed, and the keys added
	 * before it are still returned.
	 */
	private String buildActivityParams(){
		JSONObject map = new JSONObject();
		try {
			map.put("channelNo", "104");
			map.put("releaseChannel", "001");
			map.put("tokenId",SessionManager.getInstance().getUser().getToken());
			map.put("clientSystem", "android");
			map.put("activityId", "2131fd41453542a09e2209fa8fd9a99a");
			map.put("activity[userId]", SessionManager.getInstance().getUser().getUserId());
			map.put("activity[newPhone]", SessionManager.getInstance().getUser().getTelphone());
			map.put("activity[inviterInviteCode]", SessionManager.getInstance().getUser().getInviterInviteCode());
			map.put("activity[step]", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If put failed partway, this string holds only the keys added before the failure.
		return map.toString();
	}
	
	/**
	 * The raw pattern and the dialog are handed to SetTouchPasswordCallback along with the
	 * request, so the reply handler can act on both.
	 */
	private void setTouchPassword(final Dialog dialog,String pendingData) {
		NetGesturePWDEntity entity = new NetGesturePWDEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		try {
			entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(pendingData.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("加密错误");
		}
		HttpNet httpNet = new HttpNet(new SetTouchPasswordCallback(this,pendingData, dialog), "http://ws.server.example:10611/webserver/api/member/setTouchPassword.htm");
		httpNet.Connect(httpNet.getJsonString(entity));
	}
	
	/**
	 * Only a confirmed pattern triggers work here; the other two gesture events are ignored.
	 */
	class PasswordDialogCallback implements GestureCallback {
		@Override
		public void onPasswordStringNoop(Dialog dialog,String pendingData, String string) {
		}
		@Override
		public void onPasswordConfirmed(Dialog dialog,String pendingData) {
			setTouchPassword(dialog,pendingData);
		}
		@Override
		public void onPasswordIntRequested(Dialog dialog,String pendingData, int i) {
		}
	}
	
	/**
	 * show() is called before the window's content is replaced, because AlertDialog builds its own
	 * default layout when first shown and would otherwise cover this one.
	 */
	public void showLockSeatDialog(Context context,String p){
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		View layout = View.inflate(context, R.layout.release_lock_seat_dialog, null);
		TextView phoneText = (TextView) layout.findViewById(R.id.tv_phone);
		phoneText.setText(p);
		Button exitButton = (Button) layout.findViewById(R.id.bt_exit);
		Button phoneButton = (Button) layout.findViewById(R.id.bt_phone);
		// Both button listeners get this activity and this dialog instance.
		exitButton.setOnClickListener(new DialogExitClickListener(this,dialog));
		phoneButton.setOnClickListener(new DialogPhoneClickListener(this,dialog));
		window.setContentView(layout);
	}
}
