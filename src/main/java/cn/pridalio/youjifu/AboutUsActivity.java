/*
 * Shows the about-us screen: on API 19 and above it sizes the status-bar spacer view, it sets up
 * the title bar with its left button bound to this activity, and it fills a text view from a
 * string resource.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

public class AboutUsActivity extends BaseActivity {
	
	private MyTitleView title;
	private TextView tv1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);

		if (Build.VERSION.SDK_INT >= 19) {
			this.findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText(R.string.about_us);
        title.setTitleLeftButton(this);
        
        tv1=(TextView) findViewById(R.id.tv1);
		String temp = AboutUsActivity.this.getResources().getString(R.string.guanyuwomen);
		tv1.setText(temp);
	}

}
