/*
 * Shows the stores near the user's saved location, grouped by area, in an XListView. The data is
 * fetched once, from the "getStore" call made in onCreate. The response is flattened from an
 * area-to-shops nesting into one list, and the first shop of each area is tagged. Pull-to-refresh
 * and load-more only stop their indicators and never fetch again. The callback uses the adapter
 * and rl_nodata set in onCreateView, so it depends on the view having been created before the
 * response arrives.
 */
package cn.pridalio.youjifu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.CinemaAdapter_Fragment;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.Store;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaFragment extends Fragment implements XListView.IXListViewListener {

	private RelativeLayout rl_nodata;
	private XListView Xlist;
	/**
	 * Shared with the adapter, which is built over this instance, so the callback refills it in
	 * place.
	 */
	private ArrayList<CinemaEntity> cinemaList = new ArrayList<CinemaEntity>();
	private CinemaAdapter_Fragment adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts before any view exists.
		getStore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_film_fragment, null, false);
		Xlist = (XListView) view.findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		Xlist.setPullLoadEnable(false);
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		adapter = new CinemaAdapter_Fragment(getActivity(), cinemaList);
		Xlist.setAdapter(adapter);
		return view;
	}

	/**
	 * Does not reload; it only ends the pull gesture.
	 */
	@Override
	public void onRefresh() {
		onLoad();

	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime("刚刚");
	}

	/**
	 * The getInstance results are discarded, and longitude and latitude are read as static fields.
	 * Longitude goes into pointx and latitude into pointy.
	 */
	public void getStore() {

		/**
		 * 获取经纬度
		 */
		Store store = new Store();
		UserInfoManager.getInstance();
		store.pointx = UserInfoManager.longitude;
		UserInfoManager.getInstance();
		store.pointy = UserInfoManager.latitude;
		ProtocolUtil pro = new ProtocolUtil("getStore", store);
		new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				// This call succeeds only on the six-digit code "000000". Any other code leaves
				// the list unchanged and only re-evaluates the no-data view.
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						JSONArray ja = jo.getJSONArray("dList");

						// The list is cleared before rebuilding, so a parse error partway through
						// leaves only the shops read so far.
						cinemaList.clear();
						for (int i = 0; i < ja.length(); i++) {
							jo = ja.getJSONObject(i);
							// Each area element carries its own nested "dList" of shops, parsed
							// from its string form; an area without one adds nothing.
							if (jo.has("dList")) {
								JSONArray ja1 = new JSONArray(jo
										.getString("dList"));
								for (int j = 0; j < ja1.length(); j++) {
									JSONObject jo1 = ja1.getJSONObject(j);
									CinemaEntity entity = new CinemaEntity();
									// The area name and code come from the outer object and are
									// copied onto every shop in that area.
									if (jo.has("areaName")) {
										entity.setAreaName(jo
												.getString("areaName"));
									}
									if (jo.has("areaCode")) {
										entity.setAreaCode(jo
												.getString("areaCode"));
									}
									if (jo1.has("shopName")) {
										entity.setShopName(jo1
												.getString("shopName"));
									}
									if (jo1.has("shopCode")) {
										entity.setShopCode(jo1
												.getString("shopCode"));
									}
									if (jo1.has("shopAdrr")) {
										entity.setShopAdrr(jo1
												.getString("shopAdrr"));
									}
									if (jo1.has("distanceLength")) {
										entity.setDistanceLength(jo1
												.getString("distanceLength"));
									}
									if (jo1.has("lowPrice")) {
										entity.setLowPrice(jo1
												.getString("lowPrice"));
									}
									if (jo1.has("planCount")) {
										entity.setPlanCount(jo1
												.getString("planCount"));
									}
									// Tags the first shop of each area. Area A with 3 shops
									// followed by area B with 2 gives 5 entries, and entries 0 and
									// 3 are tagged.
									if (j == 0) {
										entity.setTag(true);
									}
									cinemaList.add(entity);
								}
							}
						}

						int x = cinemaList.size();
						// An empty result after the clear does not notify the adapter.
						if (x > 0) {
							adapter.notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// Notifies anyway, so whatever was parsed before the error is shown.
						adapter.notifyDataSetChanged();
					}
				}
				if (cinemaList.size() < 1) {
					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}

		}).setData(pro.getJsonString()).start();
	}

}
