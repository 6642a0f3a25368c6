/*
 * Shows a city picker: the shared static cityList is listed in an XListView, and the current city
 * from UserInfoManager appears on a button. Tapping that button or any list row only closes the
 * screen. Pull to refresh is stopped as soon as it starts, and load-more is turned off.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.pridalio.youjifu.adapter.CityAdapter;
import cn.pridalio.youjifu.entity.City;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView xlv_city;
	private CityAdapter adapter;
	private Button bt_current_address;
	/**
	 * Static, so its contents outlive any one screen; setViews hands it to CityAdapter.
	 */
	public static ArrayList<City> cityList = new ArrayList<City>();
	private MyTitleView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_activity);
		setViews();
		setListeners();
	}

	private void setListeners() {
	}

	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.choose_city));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		bt_current_address = (Button) findViewById(R.id.bt_current_address);
		bt_current_address.setText(UserInfoManager.getInstance().city_info);
		bt_current_address.setOnClickListener(this);

		xlv_city = (XListView) findViewById(R.id.xlv_city);
		xlv_city.setXListViewListener(this);
		// Load-more is disabled, and onRefresh and onLoadMore stop the header and footer right
		// away, so pulling shows no new data.
		xlv_city.setPullLoadEnable(false);
		adapter = new CityAdapter(this, cityList);
		xlv_city.setAdapter(adapter);

		xlv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Any row closes the screen; the clicked position is not read here.
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only bt_current_address is handled; other clicks routed here do nothing.
		switch (v.getId()) {
		case R.id.bt_current_address:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		xlv_city.stopRefresh();
		xlv_city.stopLoadMore();

	}

	@Override
	public void onLoadMore() {
		xlv_city.stopRefresh();
		xlv_city.stopLoadMore();

	}

}
