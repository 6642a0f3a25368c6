/*
 * Password-free payment menu, whose two rows open the small-amount setup and the parking-fee
 * deduction list. While the screen exists, a PayResultReceiver built with this activity listens
 * for broadcasts with the action "CarPayAdapterCallBack". The receiver is registered in onCreate
 * before the views are built and unregistered in onDestroy, so the two calls pair up over the
 * activity's lifetime.
 */
package cn.pridalio.youjifu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayType_MianMi extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so onDestroy can unregister the same instance that was registered.
	 */
	private BroadcastReceiver receiver;
	private TitleBar titleBar;
	private RelativeLayout quickPayLayout, carPayLayout;
	/**
	 * Package-visible rather than private, so other classes in this package, such as the receiver
	 * holding this activity, can reach it.
	 */
	TextView carNumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type_mianmi);
		try {
			// Registered before initViews. If view setup then throws, finish still leads to
			// onDestroy, which unregisters it.
			registerCarNumReceiver();
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 监听广播
	 */
	private void registerCarNumReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		filter.addAction("CarPayAdapterCallBack");
		this.receiver = new PayResultReceiver(this);
		registerReceiver(this.receiver, filter);
	}

	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("免密支付");
		titleBar.setOnBackListener(this);
		quickPayLayout = (RelativeLayout) findViewById(R.id.rl_xemmzf);
		quickPayLayout.setOnClickListener(this);
		carPayLayout = (RelativeLayout) findViewById(R.id.rl_tcfdk);
		carPayLayout.setOnClickListener(this);
		carNumText = (TextView) findViewById(R.id.tv_car_num);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each row starts its own screen and leaves this one on the back stack.
		case R.id.rl_xemmzf:
			startActivity(new Intent(SetPayType_MianMi.this,
					SetPayType_MianMi_Little.class));
			break;
		case R.id.rl_tcfdk:
			startActivity(new Intent(SetPayType_MianMi.this,
					SetPayType_MianMi_CarPay.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

}
