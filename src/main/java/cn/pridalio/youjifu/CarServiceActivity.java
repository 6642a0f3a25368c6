/*
 * Car-service screen with a title bar and two buttons. Each button opens WebViewActivity with an
 * integer "url" extra: 1 for btn_didi and 2 for btn_e_daijia.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * 汽车服务页面
 * 
 */
public class CarServiceActivity extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.car_service);
		setupView();
	}

	private void setupView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.car_service));
		title.setTitleLeftButton(this);

		findViewById(R.id.btn_didi).setOnClickListener(this);
		findViewById(R.id.btn_e_daijia).setOnClickListener(this);

		// 添加顶部状态高度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// BaseActivity makes the status bar translucent on API 19 and above, so this spacer
			// view takes the status bar height.
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from views other than the two buttons fall to the default case and are ignored.
		switch (v.getId()) {
		case R.id.btn_didi:
			startDidi();
			break;
		case R.id.btn_e_daijia:
			startEDaiJai();
			break;
		default:
			break;
		}
	}
	
	private void startDidi() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", 1);
		startActivity(intent);
	}
	
	private void startEDaiJai() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", 2);
		startActivity(intent);
	}
}
