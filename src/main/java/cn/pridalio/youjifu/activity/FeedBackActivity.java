/*
 * Feedback screen. It shows a green title bar titled "意见反馈" with a back action.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class FeedBackActivity extends BaseActivity {
	private TitleBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// The placeholder takes the status bar height, because BaseActivity makes the status bar
		// translucent on API 19+.
		if (Build.VERSION.SDK_INT >= 19) {
			View status = findViewById(R.id.view_status);
               ViewGroup.LayoutParams layoutParams = status.getLayoutParams();
               layoutParams.height = ScreenUtil.getStatusBarHeight(this);
           }
		// If the title bar cannot be set up, the activity closes.
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setTitle("意见反馈");
		topBar.setBackActivity(this);
		topBar.setBackgroundColor(0xFF29C191);
	}
}
