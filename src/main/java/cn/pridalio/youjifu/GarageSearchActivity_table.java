/*
 * Shows a list of parking garages fetched from the server, lets the user search it by name, and
 * returns the tapped garage to the caller as this activity's result. The unfiltered list (index 0)
 * loads on creation and whenever the search box is emptied; after one successful non-empty load it
 * is served from listMap. A search sends the trimmed text with index 1 and is never cached. Every
 * load replaces parkList, which the adapter displays, and the no-data layout appears when the list
 * ends up empty.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.adapter.GarageAdapter;
import cn.pridalio.youjifu.entity.ParkingEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ParkingListQuy;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CleanableEditText;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageSearchActivity_table extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, TextWatcher {

	/**
	 * Set from the response page's totalCount on each successful load.
	 */
	protected int totalCount;
	/**
	 * Stays false until the first Change call, so that first call never triggers a reload.
	 */
	private boolean ConnectionFlag;
	private RelativeLayout rl_nodata;
	private Button bt_search;
	private XListView Xlist;
	private GarageAdapter adapter;
	private ArrayList<ParkingEntity> parkList = new ArrayList<ParkingEntity>();
	private CleanableEditText cet_park;
	private MyTitleView title;
	/**
	 * Keyed by request index; only key 0 is ever written, holding a copy of the unfiltered list.
	 */
	private HashMap<Integer, ArrayList<ParkingEntity>> listMap = new HashMap<Integer, ArrayList<ParkingEntity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_garage_search);

		setViews();
		setListeners();

		getParkingList("", 0);
	}

	/**
	 * A true flag reloads the unfiltered list only if an earlier call already set ConnectionFlag.
	 * A false flag shows mHintDialog instead.
	 */
	@Override
	public void Change(boolean flag) {
		if (flag) {
			if (ConnectionFlag) {
				getParkingList("", 0);
			}
		} else {

			mHintDialog.show();
		}
		ConnectionFlag = true;

	}

	private void setListeners() {
		Xlist.setOnItemClickListener(this);
	}

	private void setViews() {
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.chacheku));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);

		int sdk = Build.VERSION.SDK_INT;
		// From API 19 the status-bar spacer view is sized to the real status bar height.
		if (sdk >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}

		cet_park = (CleanableEditText) findViewById(R.id.cet_park);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(this);

		Xlist = (XListView) findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		// Pull-to-load is off, so only the first page of 20 is ever shown.
		Xlist.setPullLoadEnable(false);

		setAdapter();

	}

	/**
	 * Creates the adapter once over parkList; later calls only notify it. getParkingList notifies
	 * the adapter at once, so this must run before the first load.
	 */
	private void setAdapter() {
		if (adapter == null) {

			adapter = new GarageAdapter(this, parkList);
			Xlist.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_search:
			// A blank query shows a toast and sends no request.
			if (cet_park.getText().toString().trim().isEmpty()) {
				toastInfo(getString(R.string.is_not_agree_null));
				return;
			}
			getParkingList(cet_park.getText().toString().trim(), 1);

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> group, View v, int position, long id) {

		// Resets every visible row to grey, then marks the tapped row white.
		for (int i = 0; i < group.getChildCount(); i++) {

			group.getChildAt(i).setBackgroundColor(0xfff1f1f1);

		}

		v.setBackgroundColor(0xffffffff);

		Intent intent = new Intent(GarageSearchActivity_table.this, GarageSearchActivity.class);
		// position - 1 skips the list header
		ParkingEntity entity = parkList.get(position - 1);
		intent.putExtra("ParkingEntity", entity);
		// The caller reads the chosen entity from the "ParkingEntity" extra of this result.
		setResult(RESULT_OK, intent);
		finish();

	}

	private void getParkingList(String temp, final int index) {

		// Clearing first blanks the list while a request is pending.
		parkList.clear();
		adapter.notifyDataSetChanged();
		// the unfiltered list (index 0) is served from cache once loaded
		if (index == 0) {
			// The cache is used only when it holds entries, so an empty unfiltered result is
			// fetched again next time.
			if (listMap.get(index) != null && listMap.get(index).size() > 0) {

				parkList.addAll(listMap.get(index));
				adapter.notifyDataSetChanged();
				if (parkList.size() < 1) {

					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
				return;
			}
		}

		ParkingListQuy Query = new ParkingListQuy();
		// Requests page 1 of 20 near the coordinates held in GarageSearchActivity's static fields.
		Query.srcNo = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
		Query.longitude = String.valueOf(GarageSearchActivity.longitude);
		Query.latitude = String.valueOf(GarageSearchActivity.latitude);
		Query.pageNo = 1;
		Query.pageSize = 20;

		Query.parkName = temp;

		mHint.setMessage(getString(R.string.xlistview_header_hint_loading));
		mHint.show();

		ProtocolUtil pro = new ProtocolUtil("QuyParkingListAction", Query);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Removing before adding keeps exactly one watcher registered across repeated
				// responses. Because the watcher is first added here, edits made before the first
				// response trigger nothing.
				cet_park.removeTextChangedListener(GarageSearchActivity_table.this);
				cet_park.addTextChangedListener(GarageSearchActivity_table.this);

				// Any other code leaves parkList empty, so the no-data layout is shown.
				if ("000000".equals(respone.getCode())) {

					try {
						JSONObject josnpage = new JSONObject(respone.getPage());
						totalCount = josnpage.getInt("totalCount");

						JSONArray ja = new JSONArray(respone.getResult());
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo = ja.getJSONObject(i);
							ParkingEntity e = new ParkingEntity();
							// Each field is copied only when its key is present; missing keys
							// leave the entity's default.
							if (jo.has("parkNo")) {
								e.setParkNo(jo.getString("parkNo"));
							}
							if (jo.has("parkName")) {
								e.setParkName(jo.getString("parkName"));
							}
							if (jo.has("addr")) {
								e.setAddr(jo.getString("addr"));
							}
							if (jo.has("totalSpace")) {
								e.setTotalSpace(jo.getString("totalSpace"));
							}
							if (jo.has("surplusSpace")) {
								e.setSurplusSpace(jo.getString("surplusSpace"));
							}
							if (jo.has("payTimeout")) {
								e.setPayTimeout(jo.getString("payTimeout"));
							}
							if (jo.has("outTimeout")) {
								e.setOutTimeout(jo.getString("outTimeout"));
							}
							if (jo.has("limitLong")) {
								e.setLimitLong(jo.getString("limitLong"));
							}
							if (jo.has("limitWide")) {
								e.setLimitWide(jo.getString("limitWide"));
							}
							if (jo.has("limitHigh")) {
								e.setLimitHigh(jo.getString("limitHigh"));
							}
							if (jo.has("billRule")) {
								e.setBillRule(jo.getString("billRule"));
							}
							if (jo.has("maintainphone")) {
								e.setMaintainphone(jo.getString("maintainphone"));
							}
							if (jo.has("longitude")) {
								e.setLongitude(jo.getString("longitude"));
							}
							if (jo.has("latitude")) {
								e.setLatitude(jo.getString("latitude"));
							}
							if (jo.has("distance")) {
								e.setDistance(jo.getString("distance"));
							}

							parkList.add(e);
						}

						if (index == 0) {

							// Stores a copy because parkList is cleared at the start of the next
							// load.
							listMap.put(0, new ArrayList<ParkingEntity>(parkList));
						}

					} catch (JSONException e1) {
						// Entries parsed before the error stay in parkList, and the cache is not
						// updated. The finally block still refreshes the adapter.
						e1.printStackTrace();
					} finally {

						setAdapter();
					}

				}

				if (parkList.size() < 1) {

					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	@Override
	public void onRefresh() {
		// Neither pull gesture reloads data; both only stop the XListView indicators.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		// Sets the header's refresh-time label to the "just now" string.
		Xlist.setRefreshTime(getString(R.string.just_now));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		String temp = cet_park.getText().toString().trim();
		// Only an emptied box triggers a load, which is usually served from the cache. Non-empty
		// text waits for the search button.
		if (temp.length() == 0 || temp.isEmpty()) {
			getParkingList("", 0);
		}
	}
}
