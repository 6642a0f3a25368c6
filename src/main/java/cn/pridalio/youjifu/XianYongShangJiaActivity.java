/*
 * Lists the shops where a product can be used, filtered by district and sub-district. `onCreate`
 * binds the views and sends the district request; its response builds a tab strip of districts and
 * then fetches the first district's shops. Tapping a district shows its sub-districts, and tapping
 * a sub-district or the first district sets `cityCode`, resets `currentPageIndex` to 1 and fetches
 * shops again. Paging comes from the pull-to-refresh list: a refresh reloads page 1 and load-more
 * asks for the next page. The shop rows live in `limitShops`, one list that the adapter shares and
 * that responses clear or extend in place.
 */
package cn.pridalio.youjifu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.XianYongShangJiaAdapter;
import cn.pridalio.youjifu.entity.LimitShopsEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.LimitShopsQingQiuEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.XianYongShangJiaDistrictEntity;
import cn.pridalio.youjifu.protocol.entity.XianYongShangJiaPlaceEntity;
import cn.pridalio.youjifu.protocol.entity.XianYongShangJiaQingQiuEntity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XianYongShangJiaActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView lv_xianyongshangjia;
	private LinearLayout ll_xianyong_shangjia_district;// 一级列表
	private LinearLayout ll_xianyong_shangjia_place;// 二级列表
	/**
	 * Despite the names, `statusHeight` and `statusWight` hold the full screen height and width,
	 * set in `initView`; they only size the empty-state image.
	 */
	private int statusHeight;
	private int statusWight;
	private HorizontalScrollView hs_xianyong_shangjia_district;
	private RelativeLayout rl_xiajiatou;
	private RelativeLayout rl_xianyong_shangjia_place;
	private ImageView iv_nodata;
	private RelativeLayout rl_nodata;
	/**
	 * Handed to the adapter by reference, so it must be mutated in place, never reassigned.
	 */
	private ArrayList<LimitShopsEntity> limitShops = new ArrayList<LimitShopsEntity>();
	private List<XianYongShangJiaDistrictEntity> listDistric = new ArrayList<XianYongShangJiaDistrictEntity>();
	private List<TextView> listTvDistric = new ArrayList<TextView>();
	private List<TextView> listTvPlace = new ArrayList<TextView>();
	/**
	 * One-based page number sent as `page`; page 1 means the response replaces the rows instead of
	 * appending.
	 */
	private int currentPageIndex = 1;
	/**
	 * Rows per request, also the divisor in the last-page check of `onLoadMore`.
	 */
	private int pageSizeIndex = 13;
	private int totalCount;
	/**
	 * Code of the area being listed; set from the district or place the user taps before each shop
	 * request.
	 */
	private String cityCode = "";
	private XianYongShangJiaAdapter adapter;
	private MyTitleView title;
	private String prodCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xian_yong_shang_jia);
		View view = findViewById(R.id.top_in);
		title = new MyTitleView(view);
		title.setTitleLeftButton(this);
		title.setTitleText("限用商家");
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View viewStatus = findViewById(R.id.view_status);
			viewStatus.getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		initView();
		// Read before `initplaceData`, which sends it, and reused by every later shop request.
		prodCode = getIntent().getStringExtra("prodCode");
		initplaceData();
	}

	// 获取商家数据
	private void getShangjiaData() {
		LimitShopsQingQiuEntity entity = new LimitShopsQingQiuEntity();
		entity.cityCode = cityCode;
		entity.prodCode = prodCode;
		// The shop and district requests use the same `Transparent` wrapper and are told apart
		// only by this `traceCode`.
		entity.traceCode = "02200204";
		entity.page = currentPageIndex;
		entity.rows = pageSizeIndex;
		ProtocolUtil pro = new ProtocolUtil("Transparent", entity);

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Any other response code leaves the current rows untouched and goes straight to
				// the empty-state check below.
				if ("0000".equals(respone.getCode())) {
					// The first page replaces the rows; a later page is appended to them.
					if (currentPageIndex == 1) {
						limitShops.clear();
					}
					try {
						JSONObject objAll = new JSONObject(respone.getResult());
						// A missing `dList`, or a field missing from an item, is skipped, so an
						// entity may carry only some of its fields.
						if (objAll.has("dList")) {
							JSONArray ary = objAll.getJSONArray("dList");
							for (int i = 0; i < ary.length(); i++) {
								LimitShopsEntity entity = new LimitShopsEntity();
								JSONObject obj = ary.getJSONObject(i);
								if (obj.has("pointx")) {
									entity.setPointx(obj.getString("pointx"));
								}
								if (obj.has("shopCode")) {
									entity.setShopCode(obj
											.getString("shopCode"));
								}
								if (obj.has("carLine")) {
									entity.setCarLine(obj.getString("carLine"));
								}
								if (obj.has("pointy")) {
									entity.setPointy(obj.getString("pointy"));
								}
								if (obj.has("phone")) {
									entity.setPhone(obj.getString("phone"));
								}
								if (obj.has("shopName")) {
									entity.setShopName(obj
											.getString("shopName"));
								}
								if (obj.has("busend")) {
									entity.setBusend(obj.getString("busend"));
								}
								if (obj.has("shopAdrr")) {
									entity.setShopAdrr(obj
											.getString("shopAdrr"));
								}
								if (obj.has("descript")) {
									entity.setDescript(obj
											.getString("descript"));
								}
								if (obj.has("busbegin")) {
									entity.setBusbegin(obj
											.getString("busbegin"));
								}
								limitShops.add(entity);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				if (limitShops.size() < 1) {
					// Empty-state image is 40% of screen width by 30% of screen height, e.g. 432 x
					// 576 px on a 1080 x 1920 screen.
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					rl_nodata.setVisibility(View.VISIBLE);
					lv_xianyongshangjia.setVisibility(View.GONE);
				} else {
					lv_xianyongshangjia.setVisibility(View.VISIBLE);
					rl_nodata.setVisibility(View.GONE);
				}
				setListViewAdapter();
				// The district strip becomes visible only after the first shop response.
				hs_xianyong_shangjia_district.setVisibility(View.VISIBLE);
			}

		}).setData(pro.getJsonString()).start();

	}

	/**
	 * Fetches the two-level area tree: each top-level entry is a district, and its nested `dList`,
	 * if present, holds its sub-districts. A district without a nested list keeps a null place
	 * list, which `initPlaceLinearLayout` treats as "hide the sub-district row". The first
	 * district is then preselected and its shops requested.
	 */
	private void initplaceData() {
		XianYongShangJiaQingQiuEntity entity = new XianYongShangJiaQingQiuEntity();
		entity.prodCode = prodCode;
		entity.traceCode = "02200205";
		ProtocolUtil pro = new ProtocolUtil("Transparent", entity);

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				boolean equals = "0000".equals(respone.getCode());
				try {
					if (equals) {
						JSONObject obj = new JSONObject(respone.getResult());
						if (obj.has("dList")) {
							JSONArray ary = obj.getJSONArray("dList");
							for (int i = 0; i < ary.length(); i++) {
								XianYongShangJiaDistrictEntity entity = new XianYongShangJiaDistrictEntity();
								JSONObject objChlid = ary.getJSONObject(i);
								if (objChlid.has("cityCode")) {
									entity.setCityCode(objChlid
											.getString("cityCode"));
								}
								if (objChlid.has("cityName")) {
									entity.setCityName(objChlid
											.getString("cityName"));
								}
								if (objChlid.has("dList")) {
									JSONArray aryChild = objChlid
											.getJSONArray("dList");
									List<XianYongShangJiaPlaceEntity> list = new ArrayList<XianYongShangJiaPlaceEntity>();
									for (int j = 0; j < aryChild.length(); j++) {
										XianYongShangJiaPlaceEntity entityPlace = new XianYongShangJiaPlaceEntity();
										if (aryChild.getJSONObject(j).has(
												"cityCode")) {
											entityPlace.setCityCode(aryChild
													.getJSONObject(j)
													.getString("cityCode"));
										}
										if (aryChild.getJSONObject(j).has(
												"cityName")) {
											entityPlace.setCityName(aryChild
													.getJSONObject(j)
													.getString("cityName"));
										}
										list.add(entityPlace);
									}
									entity.setdList(list);
								}
								listDistric.add(entity);
							}

						}
						// Runs even when no districts came back, leaving an empty strip and
						// sending no shop request.
						initDistricLinearLayout();
						if (!listDistric.isEmpty()) {
							cityCode = listDistric.get(0).getCityCode();
							getShangjiaData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}).setData(pro.getJsonString()).start();
	}

	/**
	 * Creates one tab per district in list order, colours the first as selected, and shows the
	 * first district's sub-districts. The click handlers capture each tab's index, so the order of
	 * `listTvDistric` must match `listDistric`.
	 */
	private void initDistricLinearLayout() {
		for (int i = 0; i < listDistric.size(); i++) {
			TextView tv_district = new TextView(this);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			lp.leftMargin = 20;
			lp.rightMargin = 20;
			tv_district.setLayoutParams(lp);
			tv_district.setGravity(Gravity.CENTER);
			if (i == 0) {
				tv_district.setTextColor(Color.parseColor("#6C89D9"));
			} else {
				tv_district.setTextColor(Color.parseColor("#9a9a9a"));
			}
			tv_district.setText(listDistric.get(i).getCityName());
			tv_district.setTextSize(16);
			ll_xianyong_shangjia_district.addView(tv_district);
			// Rebuilds the sub-district row on every pass, but it clears the row first, so
			// district 0's places end up shown once.
			initPlaceLinearLayout(0);
			listTvDistric.add(tv_district);
		}
		for (int i = 0; i < listTvDistric.size(); i++) {
			final int k = i;
			listTvDistric.get(i).setOnClickListener(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (TextView tv : listTvDistric) {
								tv.setTextColor(Color.parseColor("#9a9a9a"));
							}
							listTvDistric.get(k).setTextColor(
									Color.parseColor("#6C89D9"));
							// Shows this district's sub-districts and moves the arrow under the
							// tab.
							initPlaceLinearLayout(k);
							districPressed(v);
							// Only the first district also reloads shops from its own code; for
							// other districts the list stays as it was until a sub-district is
							// tapped.
							if (k == 0) {
								cityCode = listDistric.get(0).getCityCode();
								currentPageIndex = 1;
								getShangjiaData();
							}
						}
					});
		}
	}

	/**
	 * Replaces the arrow under the district strip, centring it on the tapped tab. Example: a tab
	 * at x = 200 with width 80 gets a left margin of 80 / 2 + 200 - 10 = 230, where the 10 is
	 * taken to centre the arrow image.
	 */
	private void districPressed(View v) {
		rl_xiajiatou.removeAllViews();
		int x = (int) v.getX();
		int width = v.getWidth();
		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = width / 2 + x - 10;
		imageView.setImageResource(R.drawable.district_xiajiantou);
		imageView.setLayoutParams(lp);
		rl_xiajiatou.addView(imageView);
	}

	/**
	 * Shows the sub-districts of the district at `position`, or hides the row when it has none.
	 * The row and `listTvPlace` are both cleared first, so the click handlers index only this
	 * district's places.
	 */
	private void initPlaceLinearLayout(int position) {
		if (listDistric.get(position).getdList() != null) {
			rl_xianyong_shangjia_place.setVisibility(View.VISIBLE);
			ll_xianyong_shangjia_place.removeAllViews();
			listTvPlace.clear();
			final List<XianYongShangJiaPlaceEntity> list = listDistric.get(
					position).getdList();
			for (int i = 0; i < list.size(); i++) {
				TextView tv_place = new TextView(this);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 20;
				lp.rightMargin = 20;
				lp.gravity = Gravity.CENTER_VERTICAL;
				tv_place.setLayoutParams(lp);
				tv_place.setGravity(Gravity.CENTER);
				tv_place.setTextColor(Color.parseColor("#545454"));
				tv_place.setText(list.get(i).getCityName());
				tv_place.setTextSize(16);
				tv_place.setPadding(30, 20, 30, 20);
				ll_xianyong_shangjia_place.addView(tv_place);
				listTvPlace.add(tv_place);
			}
			for (int i = 0; i < listTvPlace.size(); i++) {
				final int j = i;
				listTvPlace.get(i).setOnClickListener(
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears every highlight before marking the tapped place, so one
								// place at most looks selected.
								for (TextView view : listTvPlace) {
									view.setBackgroundColor(Color
											.parseColor("#00000000"));
								}
								listTvPlace.get(j).setBackgroundResource(
										R.drawable.district_pressed);
								// A place code replaces the district code, and paging starts again
								// at 1.
								cityCode = list.get(j).getCityCode();
								currentPageIndex = 1;
								getShangjiaData();
							}
						});
			}
		} else {
			rl_xianyong_shangjia_place.setVisibility(View.GONE);
		}
	}

	private void initView() {
		statusWight = ScreenUtils.getScreenWidth(this);
		statusHeight = ScreenUtils.getScreenHeight(this);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		lv_xianyongshangjia = (XListView) findViewById(R.id.lv_xianyongshangjia);
		lv_xianyongshangjia.setXListViewListener(this);
		lv_xianyongshangjia.setPullLoadEnable(true);
		lv_xianyongshangjia.setPullRefreshEnable(true);
		ll_xianyong_shangjia_district = (LinearLayout) findViewById(R.id.ll_xianyong_shangjia_district);
		ll_xianyong_shangjia_place = (LinearLayout) findViewById(R.id.ll_xianyong_shangjia_place);
		rl_xianyong_shangjia_place = (RelativeLayout) findViewById(R.id.rl_xianyong_shangjia_place);
		hs_xianyong_shangjia_district = (HorizontalScrollView) findViewById(R.id.hs_xianyong_shangjia_district);
		rl_xiajiatou = (RelativeLayout) findViewById(R.id.rl_xiajiatou);
		// A horizontal drag of more than 100 px from the touch-down point hides the sub-district
		// row; returning false leaves the scroll view free to scroll as usual.
		hs_xianyong_shangjia_district
				.setOnTouchListener(new View.OnTouchListener() {
					private int downX;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downX = (int) event.getX();
							break;
						case MotionEvent.ACTION_MOVE:
							int moveX = Math.abs(downX - (int) event.getX());
							if (moveX > 100) {
								rl_xianyong_shangjia_place
										.setVisibility(View.GONE);
							}
							break;
						default:
							break;
						}
						return false;
					}
				});
	}

	private void setListViewAdapter() {
		// The adapter is made on the first response only; later responses change `limitShops` and
		// just notify it.
		if (adapter == null) {
			adapter = new XianYongShangJiaAdapter(limitShops,
					XianYongShangJiaActivity.this);
			lv_xianyongshangjia.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		currentPageIndex = 1;
		// The refresh indicator is stopped straight away, before the page-1 request has answered.
		lv_xianyongshangjia.stopRefresh();
		getShangjiaData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first and then checked against the page count. For example, with
		// `totalCount` 30 there are ceil(30 / 13) = 3 pages, so asking for page 4 stops loading
		// and shows the last-page message instead of sending a request.
		currentPageIndex++;
		if (currentPageIndex > (int) Math.ceil((double) totalCount
				/ (double) pageSizeIndex)) {
			lv_xianyongshangjia.stopLoadMore();
			lv_xianyongshangjia.mFooterView.mHintView
					.setText(getString(R.string.is_last_one_message));
		} else {
			getShangjiaData();
		}
	}
}
