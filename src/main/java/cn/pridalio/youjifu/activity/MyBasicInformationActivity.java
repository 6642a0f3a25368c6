/*
 * A menu screen with four rows. Three of them open the account detail, QR code and about screens,
 * and the fourth hands off to CommonUtil to contact customer service. Views are looked up and
 * listeners attached in onCreate, and any exception there finishes the activity.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class MyBasicInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout accountLayout; // 账户详情
	private RelativeLayout qrCodeLayout; // 我的二维码
	private RelativeLayout serviceLayout; // 我的客服
	private RelativeLayout aboutLayout; // 关于我们
	private TitleBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_basic_information);
		// On API 19 and later, the status placeholder view takes the status bar height.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			initViews();
			setClickListeners();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setTitle("我的信息");
		topBar.setBackActivity(MyBasicInformationActivity.this);

		accountLayout = (RelativeLayout) findViewById(R.id.rl_zhang_hu_xiang_qing);
		qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_wo_de_er_wei_ma);
		serviceLayout = (RelativeLayout) findViewById(R.id.rl_wo_de_ke_fu);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_guan_yu);

	}

	private void setClickListeners() {
		accountLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	/**
	 * Each row is matched by its view id. Only the customer service row stays on this screen,
	 * because CommonUtil.contactCustomerService takes over with this activity as context.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.rl_zhang_hu_xiang_qing:
			intent = new Intent(this, MyAccountDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_wo_de_er_wei_ma:
			intent = new Intent(this, MyQRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_wo_de_ke_fu:
			CommonUtil.contactCustomerService(this);
			break;
		case R.id.rl_guan_yu:
			intent = new Intent(this, AboutOurActivity.class);
			startActivity(intent);
			break;
		}
	}

}
