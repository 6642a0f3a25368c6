/*
 * Shows the user-agreement layout under a title bar whose left button is bound to this activity,
 * and sizes the status-bar spacer from API 19 on. The screen has no other logic.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * The user agreement, opened from the agreement link of the registration screen.
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_activity);
		MyTitleView title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(R.string.yonghu_shiyong_xieyi);
		title.setTitleLeftButton(this);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}
}
