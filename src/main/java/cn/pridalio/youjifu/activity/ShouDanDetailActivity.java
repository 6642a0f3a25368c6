/*
 * Shows a fixed detail screen: onCreate sets the layout, sizes the status-bar spacer on API 19 and
 * up, then sets up the title bar with a title, a bar color and back navigation. Any exception
 * while building the title bar closes the activity.
 */
package cn.pridalio.youjifu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class ShouDanDetailActivity extends BaseActivity {

	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shou_dan_detail);

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}

		// initTitleBar looks up top_in in the layout set above, so it has to run after
		// setContentView.
		try {
			initTitleBar();
		} catch (Exception e) {
			finish();
		}
	}

	private void initTitleBar() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("详情");
		titleBar.setBarColor(Color.rgb(0x29, 0xc1, 0x91));
		titleBar.setBackActivity(this);
		
	}
}
