/*
 * Shows a paged list of parking records for the car number passed in the "CarNo" intent extra, and
 * lets the user delete a record by swiping it. downMyCardList sends a page request, and its
 * callback parses the JSON reply into TingCheJiLuEntity objects in the static carList; setAdapter
 * then binds the list or refreshes it. pageNumber and Flag are shared by onRefresh, onLoadMore and
 * the delete callback: pageNumber picks the page to ask for, and Flag picks whether the new page
 * replaces the list or extends it. setViews must run before the first request, because the
 * response callback uses the list view, the empty-state views and the screen size that setViews
 * stores.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.adapter.TingCheJiluAdapter;
import cn.pridalio.youjifu.entity.TingCheJiLuDetailEntity;
import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CarJiLu;
import cn.pridalio.youjifu.protocol.entity.ParkHistory;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenu;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuCreator;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuItem;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserCarActivity_JiLu extends BaseActivity implements SwipeMenuListView.IXListViewListener {

	private SwipeMenuListView xlv_city;
	/**
	 * Next page to request, counting from 1. A failed load-more request lowers it again so the
	 * same page can be retried.
	 */
	private int pageNumber = 1;
	/**
	 * Page size used by the page-count and pull-load checks. The request itself sends the literal
	 * "10".
	 */
	private int pageSizeIndex = 10;
	/**
	 * Record count the server returns in "count". It stays 0 until a reply arrives.
	 */
	protected int totalCount;
	/**
	 * Static, so every instance of this activity shares one list and the list outlives the
	 * activity. It is cleared only when a replacing load succeeds.
	 */
	public static ArrayList<TingCheJiLuEntity> carList = new ArrayList<TingCheJiLuEntity>();

	private TingCheJiluAdapter adapter;
	/**
	 * Set true after the first Change call. Later calls reload only once it is true.
	 */
	private boolean ConnectionFlag;;
	/**
	 * True makes the next successful reply clear carList first (refresh, delete). False makes the
	 * reply append (load more).
	 */
	protected boolean Flag = true;
	/**
	 * When true, the next downMyCardList call skips the loading dialog. Every call resets it to
	 * false, so only the pull callbacks suppress the dialog.
	 */
	private boolean mHintFlag;
	private MyTitleView title;
	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;
	private int statusWight, statusHeight;

	/**
	 * 侧滑菜单的构造器
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// Each row gets one red delete item 90dp wide. It is menu index 0, the index
			// onMenuItemClick handles.
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ting_che_ji_lu_activity);
		setViews();
		downMyCardList();
		// downMyCardList has already built its request while pageNumber was still 1, so this reset
		// does not change that request.
		pageNumber=1;
	}
	
	@SuppressWarnings({ "unchecked" })
	public void setAdapter() {

		// The adapter is created once around carList. Later calls reinitialise it and redraw,
		// because carList has been changed in place.
		if (adapter == null) {
			adapter = new TingCheJiluAdapter(this, carList);
			xlv_city.setAdapter(adapter);
		} else {
			adapter.init();
			adapter.notifyDataSetChanged();
		}

		// Both listeners are set again on every call and replace the earlier ones.
		xlv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The click position is one more than the data index, so position 1 opens the
				// first entry. Entries with IsTag set open nothing.
				if (!adapter.getData().get(position - 1).IsTag) {
					Intent intent = new Intent(AddUserCarActivity_JiLu.this,
							TingCheJiLuXiangQingActivity.class);
					intent.putExtra("TingCheJiLuEntity", adapter.getData()
							.get(position - 1));
					startActivity(intent);
				}
			}

		});
		xlv_city.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Here the position indexes the adapter data directly. Only menu index 0, the
				// delete item, is acted on, and tagged entries are skipped.
				TingCheJiLuEntity entity = adapter.getData().get(position);
				switch (index) {
				case 0:
					if (!entity.IsTag) {

						DeleteCarJiLu(entity);
					}

					break;
				}

			}
		});

	}

	/**
	 * Requests page pageNumber for the car. The callback merges the reply into carList and updates
	 * the list, the pull-load state and the empty view.
	 */
	private void downMyCardList() {

		mHint.setMessage(getString(R.string.is_loading));
		if (!mHintFlag) {
			mHint.show();
		}

		mHintFlag = false;

		ParkHistory parkHistory = new ParkHistory();
		parkHistory.mediaNo = getIntent().getStringExtra("CarNo");
		parkHistory.pageSize = "10";
		// pageNo is sent as text, so pageNumber 3 becomes "3".
		parkHistory.pageNo = new StringBuilder(String.valueOf(pageNumber))
				.toString();
		parkHistory.traceCode = "07100016";

		ProtocolUtil pro = new ProtocolUtil("Transparent", parkHistory);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {

				mHint.dismiss();

				// Starts at 1 so that a missing or non-numeric code counts as an error. Both "0"
				// and "0000" parse to 0.
				int code = 1;
				try {
					code = Integer.parseInt(respone.getCode());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (code == 0) {
					try {
						if (Flag) {
							carList.clear();
						}
						totalCount = new JSONObject(respone.getResult())
								.getInt("count");
						JSONObject jo = new JSONObject(respone.getResult());

						JSONArray ja = null;
						// dList is optional. Without it the loop does not run, and on a replacing
						// load carList ends up empty.
						if (jo.has("dList")) {
							ja = new JSONArray(jo.getString("dList"));
						}

						for (int i = 0; ja != null && i < ja.length(); i++) {

							JSONObject jo1 = ja.getJSONObject(i);

							TingCheJiLuEntity entity = new TingCheJiLuEntity();
							// Each field is copied only when its key is present, so absent keys
							// leave the entity's default values.
							if (jo1.has("amount")) {
								entity.setAmount(jo1.getString("amount"));
							}

							if (jo1.has("inputTime")) {
								entity.setInputTime(jo1.getString("inputTime"));
							}
							if (jo1.has("inputType")) {
								entity.setInputType(jo1.getString("inputType"));
							}

							if (jo1.has("mediaNo")) {
								entity.setMediaNo(jo1.getString("mediaNo"));
							}

							if (jo1.has("outputTime")) {
								entity.setOutputTime(jo1
										.getString("outputTime"));
							}

							if (jo1.has("paidAmount")) {
								entity.setPaidAmount(jo1
										.getString("paidAmount"));
							}

							if (jo1.has("paidTimeCount")) {
								entity.setPaidTimeCount(jo1
										.getString("paidTimeCount"));
							}

							if (jo1.has("parkName")) {
								entity.setParkName(jo1.getString("parkName"));
							}

							if (jo1.has("parkNo")) {
								entity.setParkNo(jo1.getString("parkNo"));
							}

							if (jo1.has("timeCount")) {
								entity.setTimeCount(jo1.getString("timeCount"));
							}
							if (jo1.has("totaldiscAmount")) {
								entity.setTotaldiscAmount(jo1
										.getString("totaldiscAmount"));
							}

							if (jo1.has("settType")) {
								entity.setSettType(jo1.getString("settType"));
							}

							// details holds a per-record breakdown, which is parsed the same way
							// into TingCheJiLuDetailEntity objects.
							if (jo1.has("details")) {
								ArrayList<TingCheJiLuDetailEntity> temp = new ArrayList<TingCheJiLuDetailEntity>();

								JSONArray ja1 = new JSONArray(jo1
										.getString("details"));

								for (int w = 0; w < ja1.length(); w++) {
									JSONObject jo2 = ja1.getJSONObject(w);
									TingCheJiLuDetailEntity dEntity = new TingCheJiLuDetailEntity();

									if (jo2.has("acountNo")) {
										dEntity.setAcountNo(jo2
												.getString("acountNo"));
									}

									if (jo2.has("amount")) {
										dEntity.setAmount(jo2
												.getString("amount"));
									}

									if (jo2.has("channelNo")) {
										dEntity.setChannelNo(jo2
												.getString("channelNo"));
									}
									if (jo2.has("discAmount")) {
										dEntity.setDiscAmount(jo2
												.getString("discAmount"));
									}
									if (jo2.has("discAmount")) {
										dEntity.setDiscAmount(jo2
												.getString("discAmount"));
									}
									if (jo2.has("inputTime")) {
										dEntity.setInputTime(jo2
												.getString("inputTime"));
									}
									if (jo2.has("mediaNo")) {
										dEntity.setMediaNo(jo2
												.getString("mediaNo"));
									}
									if (jo2.has("outTime")) {
										dEntity.setOutTime(jo2
												.getString("outTime"));
									}
									if (jo2.has("paidAmount")) {
										dEntity.setPaidAmount(jo2
												.getString("paidAmount"));
									}
									if (jo2.has("parkName")) {
										dEntity.setParkName(jo2
												.getString("parkName"));
									}
									if (jo2.has("parkNo")) {
										dEntity.setParkNo(jo2
												.getString("parkNo"));
									}
									if (jo2.has("payTime")) {
										dEntity.setPayTime(jo2
												.getString("payTime"));
									}

									if (jo2.has("payType")) {
										dEntity.setPayType(jo2
												.getString("payType"));
									}

									if (jo2.has("payacountNo")) {
										dEntity.setPayacountNo(jo2
												.getString("payacountNo"));
									}

									if (jo2.has("settType")) {
										dEntity.setSettType(jo2
												.getString("settType"));
									}
									if (jo2.has("timeCount")) {
										dEntity.setTimeCount(jo2
												.getString("timeCount"));
									}

									temp.add(dEntity);
								}
								entity.setDetails(temp);
							}
							carList.add(entity);
						}

						// Pull-to-load stays on only while at least one full page of 10 is held. A
						// first page of 7 records turns it off.
						if (carList.size() >= pageSizeIndex) {
							xlv_city.setPullLoadEnable(true);
						} else {
							xlv_city.setPullLoadEnable(false);
						}

						// setAdapter runs only after the whole reply has parsed. A JSONException
						// leaves the list unbound, but the finally block still stops both
						// indicators.
						setAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						xlv_city.stopRefresh();
						xlv_city.stopLoadMore();
					}
				} else {
					toastInfo(respone.getMessage());
					// A failed load-more undoes its increment, for example from 3 back to 2, so
					// the next pull asks for page 3 again.
					if (!Flag) {
						pageNumber--;
					}
					xlv_city.stopRefresh();
					xlv_city.stopLoadMore();
				}

				if (carList.size() < 1) {
					// The empty-state image is sized from the screen: on a 1080x1920 screen it
					// becomes 432 by 576 pixels.
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				}else {
					rl_nodata.setVisibility(View.GONE);
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	/**
	 * Deletes one record, identified by its parkNo, mediaNo and inputTime, and on success reloads
	 * the list from the first page.
	 */
	private void DeleteCarJiLu(TingCheJiLuEntity entity) {

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		CarJiLu jilu = new CarJiLu();
		jilu.setDList(entity.getParkNo(), entity.getMediaNo(),
				entity.getInputTime());
		jilu.traceCode = "07100018";

		ProtocolUtil pro = new ProtocolUtil("Transparent", jilu);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Success here is the exact string "0000". Any other code only shows the server
				// message.
				if ("0000".equals(respone.getCode())) {
					// Reloads from page 1, replacing the list.
					pageNumber = 1;
					Flag = true;
					downMyCardList();
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	private void setViews() {

		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.car_park_jilu));
		title.setTitleLeftButton(this);

		// 添加顶部状态高度
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and above BaseActivity makes the status bar translucent, so this spacer
			// takes the status bar height to keep the content below it.
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}

		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		xlv_city = (SwipeMenuListView) findViewById(R.id.xlv_city);

		// Rows get the delete menu from creator, and this activity receives the refresh and
		// load-more callbacks. Pull-load starts off until a full page arrives.
		xlv_city.setMenuCreator(creator);
		xlv_city.setXListViewListener(this);
		xlv_city.setPullLoadEnable(false);

		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

		// Screen size kept for sizing the empty-state image in the response callback.
		statusWight = ScreenUtils.getScreenWidth(this);
		statusHeight = ScreenUtils.getScreenHeight(this);
	}

	/**
	 * Converts dp to pixels using the display density, so 90dp at density 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		Flag = true;
		// The request started by this pull skips the loading dialog.
		mHintFlag = true;
		// ceil(totalCount / 10) pages exist. With totalCount 0 the count is not yet known, so
		// refresh still sends a request.
		if (totalCount > 0 && pageNumber > (int) Math.ceil((double) totalCount / pageSizeIndex)) {
			xlv_city.stopRefresh();
			xlv_city.mFooterView.mHintView
					.setText(getString(R.string.is_last_one));
		} else {
			downMyCardList();
		}
	}

	@Override
	public void onLoadMore() {
		pageNumber++;
		Flag = false;
		mHintFlag = true;
		// With totalCount 25 there are ceil(2.5) = 3 pages. Moving to page 4 sends no request; it
		// stops loading, shows the last-page text, and pageNumber stays at 4.
		if (pageNumber > (int) Math.ceil((double) totalCount / pageSizeIndex)) {
			xlv_city.stopLoadMore();
			xlv_city.mFooterView.mHintView
					.setText(getString(R.string.is_last_one));
		} else {
			downMyCardList();
		}
	}

	@Override
	public void Change(boolean status) {
		// The first report only arms ConnectionFlag. Later "connected" reports reload the current
		// page, and any "disconnected" report shows the connection dialog.
		if (status) {
			if (ConnectionFlag) {

				downMyCardList();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

}
