/*
 * Sets up the nickname screen: sizes the status bar spacer, builds a title bar whose right confirm
 * button is handled by NickNameSaveListener, and prefills the edit box with the session user's
 * current nickname.
 */
package cn.pridalio.youjifu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SheZhiNiChengActivity extends BaseActivity {

	EditText nicknameEdit;

	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_she_zhi_nick);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusView = findViewById(R.id.view_status);
			statusView.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		// A failure while building the views closes the screen.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("设置昵称");
		titleBar.setBackActivity(this);
		titleBar.setRightButton(new NickNameSaveListener(this), "确定");
		titleBar.setRightTextColor(Color.WHITE);
		
		nicknameEdit = (EditText) findViewById(R.id.et_ps);
		// Reading the session is guarded on its own, so a missing user or nickname only leaves the
		// box empty instead of closing the screen.
		try {
			String nickname = SessionManager.getInstance().getUserInfo().getNickname();
			if (nickname != null && !nickname.isEmpty()) {
				nicknameEdit.setText(nickname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
