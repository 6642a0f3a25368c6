/*
 * Parking-fee deduction car list. It fills carInfoList with default CarInfoEntity objects, then
 * binds it to a ListView through a CarInfoAdapter. initCarList must run before initViews so the
 * adapter is created with the filled list.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.CarInfoAdapter;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import java.util.ArrayList;

/**
 * 停车费代扣
 */
public class SetPayType_MianMi_CarPay extends BaseActivity {
	private TitleBar titleBar;
	private ListView carListView;
	/**
	 * Public and created when the object is constructed, so it is never null here; the adapter is
	 * given this same list object.
	 */
	public ArrayList<CarInfoEntity> carInfoList = new ArrayList<CarInfoEntity>();
	private CarInfoAdapter carAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type_mianmi_car_pay);
		try {
			initCarList();
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Adds exactly four default-constructed entries, so the adapter starts with four items.
	 */
	private void initCarList() {
		for (int i = 0; i < 4; i++) {
			carInfoList.add(new CarInfoEntity());
		}
	}

	private void initViews() {
		// The status-bar spacer is sized only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("代扣车辆");
		titleBar.setOnBackListener(this);
		carListView = (ListView) findViewById(R.id.lv_car);
		carAdapter = new CarInfoAdapter(this, carInfoList);
		carListView.setAdapter(carAdapter);
	}

}
