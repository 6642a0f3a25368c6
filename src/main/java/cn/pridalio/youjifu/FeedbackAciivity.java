/*
 * Collects free-text feedback and posts it together with the user's phone number, the app version
 * and the Android release. setView builds a title bar whose right button reaches onClick, which
 * calls feedback. feedback checks the length, shows the loading hint and sends a "feedBackAction"
 * request through HttpNet. The response callback dismisses the hint, shows a toast and finishes
 * the screen whatever the result. A key listener on the text field limits typing once the text is
 * long.
 */
package cn.pridalio.youjifu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.Feedback;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CleanableEditText;
import cn.pridalio.youjifu.view.MyTitleView;

public class FeedbackAciivity extends BaseActivity implements
		View.OnClickListener {

	private CleanableEditText content_edit; 
	private HttpNet httpNet;
	private MyTitleView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		setView();
	}

	/**
	 * 方法说明：获取控件
	 */
	private void setView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.feed_back));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this, getString(R.string.submit));
		if(Build.VERSION.SDK_INT >=19)
			title. setHeight(ScreenUtils.getStatusHeight(this));
		content_edit = (CleanableEditText) findViewById(R.id.content_edit);
		content_edit.setOnEditorActionListener(this);
		// 监听文字输入，达到一定字数没办法再输入，
		content_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isCallKey = false;
				// At 200 or more characters, key-up events other than Enter are consumed with a
				// toast. Back instead finishes the screen and is not consumed, since isCallKey
				// stays false.
				if (content_edit.getText().length() >= 200) {
					if (event.getAction() == KeyEvent.ACTION_UP
							&& keyCode != KeyEvent.KEYCODE_ENTER) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							finish();
						} else {
							toastInfo("字数达到上限(最多250字)");
							isCallKey = true;
						}
					}
				}
				return isCallKey;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_right:
			feedback();
			break;
		}
	}

	/**
	 * 方法说明：反馈发送到服务器
	 */
	private void feedback() {
		String str_content = content_edit.getText().toString();
		// Accepts lengths from 6 to 200 inclusive; a 5-character entry, for example, only shows
		// the please_input toast.
		if (!(str_content.length() < 6) && !(str_content.length() > 200))// 不能少于6个字符且不能超过200个字符
		{
			PackageManager manager = this.getPackageManager();
			PackageInfo info = null;
			try {
				// Reads this app's own package info with no flags; its versionName is sent with a
				// "v" prefix.
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = info.versionName;
			mHint.setMessage(getString(R.string.is_submit));
			mHint.show();
			Feedback feedback = new Feedback();
			feedback.backContent = str_content;
			feedback.tel = UserInfoManager.getInstance().getUserInfoEntity()
					.getPhone();
			feedback.sysVersion = "v" + version;
			// sysVersion holds the app version and clientVersion holds the Android release with an
			// "android." prefix.
			feedback.clientVersion = "android." + android.os.Build.VERSION.RELEASE;

			ProtocolUtil pro = new ProtocolUtil("feedBackAction", feedback);
			httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// Either "000000" or "0000" is treated as success.
					if ("000000".equals(respone.getCode())
							|| "0000".equals(respone.getCode())) {
						Toast.makeText(FeedbackAciivity.this,
								getString(R.string.success), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(FeedbackAciivity.this,
								getString(R.string.is_default),
								Toast.LENGTH_SHORT).show();
					}
					// Finishing in both branches means a failed submission also closes the screen.
					finish();
				}
			});

			mHint.setHttpNet(httpNet);
			httpNet.setData(pro.getJsonString()).start();
		} else {
			Toast.makeText(FeedbackAciivity.this, getString(R.string.please_input),
					Toast.LENGTH_SHORT).show();
		}
	}
}
