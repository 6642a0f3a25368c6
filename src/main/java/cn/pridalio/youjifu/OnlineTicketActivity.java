/*
 * Shows the signed-in user's online movie ticket orders as a paged pull-to-refresh list, with 10
 * orders per page. prepareData sends one page request. Its callback turns each returned order and
 * its attribute pairs into an OnlineTicketEntity, either replacing or appending to the shared
 * entities list, and then updates the adapter. onRefresh and onLoadMore move currentPageIndex and
 * set Flag before each request, and the callback reads Flag to choose between replacing and
 * appending. totalCount, taken from the response's dCount, decides whether load-more stays enabled
 * and when paging stops.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.adapter.OnlineTicketAdapter;
import cn.pridalio.youjifu.entity.OnlineTicketEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.OnlineTicket;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络订单
 */
public class OnlineTicketActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private MyTitleView title;
	/**
	 * Screen width and height in pixels, used only to size the no-data image.
	 */
	private int statusWight, statusHeight;
	/**
	 * Stays false until the first Change call, so that first connectivity report never triggers a
	 * second load.
	 */
	private boolean ConnectionFlag;

	private XListView xlist;
	private OnlineTicketAdapter adapter;

	/**
	 * The adapter holds this same list instance, so a clear or add here shows after
	 * notifyDataSetChanged.
	 */
	private ArrayList<OnlineTicketEntity> entities = new ArrayList<OnlineTicketEntity>();

	/**
	 * One-based page number sent with each request; onLoadMore raises it and onRefresh resets it
	 * to 1.
	 */
	private int currentPageIndex = 1;
	private int pageSizeIndex = 10;
	/**
	 * Server-side order count from dCount, 0 until a successful response arrives.
	 */
	private int totalCount;
	/**
	 * Set by the pull gestures so their own list header or footer indicator replaces the loading
	 * dialog; prepareData clears it after each use.
	 */
	private boolean mHintFlag;
	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_ticket);

		userId = getIntent().getStringExtra("userId");
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.online_ticket));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		statusWight = ScreenUtils.getScreenWidth(this);
		statusHeight = ScreenUtils.getScreenHeight(this);

		// The request starts before initView looks up the list views, which the response callback
		// then uses.
		prepareData();
		initView();
	}

	/**
	 * Connectivity callback: each true status after the first reloads the current page, and a
	 * false status shows the hint dialog.
	 */
	public void Change(boolean status) {
		if (status) {
			if (ConnectionFlag)

				prepareData();
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

	/**
	 * The adapter is built once around entities; later calls only notify it, because the list
	 * object itself never changes.
	 */
	public void setAdapter() {
		if (adapter == null) {
			adapter = new OnlineTicketAdapter(this, entities);
			xlist.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void prepareData() {
		mHint.setMessage(getString(R.string.is_loading));
		if (!mHintFlag) {
			mHint.show();
		}
		// Reset here so a reload started by Change, not by a gesture, shows the loading dialog
		// again.
		mHintFlag = false;
		OnlineTicket ticket = new OnlineTicket();
		ticket.userId = userId;
		ticket.currentPage = "" + currentPageIndex;
		ticket.pageSize = "" + pageSizeIndex;
		// Page number and size go both into the OnlineTicket fields and into getJsonString.
		ProtocolUtil pro = new ProtocolUtil("MovieOrderListQueryAction", ticket);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Either "000000" or "0000" counts as success; any other code skips parsing.
				if ("000000".equals(respone.getCode())
						|| "0000".equals(respone.getCode())) {
					try {
						// True after a refresh, so page 1 replaces the list; false after
						// load-more, so the new page is appended.
						if(Flag)
						entities.clear();
						totalCount = new JSONObject(respone.getResult())
								.getInt("dCount");
						JSONArray jar = new JSONObject(respone.getResult())
								.getJSONArray("dList");
						// Top-level fields are copied only when present, and an entity left
						// without one keeps that field at whatever OnlineTicketEntity starts it
						// with.
						for (int i = 0; i < jar.length(); i++) {
							OnlineTicketEntity entity = new OnlineTicketEntity();
							JSONObject jo = jar.getJSONObject(i);
							if (jo.has("prodPrice")) {
								entity.setProdPrice(jo.getString("prodPrice"));
							}
							if (jo.has("orderChannelNo")) {
								entity.setOrderChannelNo(jo
										.getString("orderChannelNo"));
							}
							if (jo.has("shopCode")) {
								entity.setShopCode(jo.getString("shopCode"));
							}
							if (jo.has("orderNo")) {
								entity.setOrderNo(jo.getString("orderNo"));
							}
							if (jo.has("prodName")) {
								entity.setProdName(jo.getString("prodName"));
							}
							if (jo.has("transMoney")) {
								entity.setTransMoney(jo
										.getString("transMoney"));
							}
							if (jo.has("prodType")) {
								entity.setProdType(jo.getString("prodType"));
							}
							if (jo.has("shopName")) {
								entity.setShopName(jo.getString("shopName"));
							}
							if (jo.has("prodDesc")) {
								entity.setProdDesc(jo.getString("prodDesc"));
							}
							if (jo.has("prodUrl")) {
								entity.setProdUrl(jo.getString("prodUrl"));
							}
							
							// Each order must carry a nested dList of name/value pairs; if one is
							// missing, a JSONException ends parsing, and orders added before it
							// stay in the list.
							JSONArray jar2 = jo.getJSONArray("dList");
							for(int j=0;j<jar2.length();j++){
								JSONObject jo2 = jar2.getJSONObject(j);
								// Each pair's attrValue goes into the setter matching its
								// enAttrName, and pairs with other names are ignored.
								if(jo2.has("enAttrName")){
									String enAttrName = jo2.getString("enAttrName");
									if (enAttrName.equals("ext_pay_serialNo")) {
										entity.setExt_pay_serialNo(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_movieName")) {
										entity.setExt_online_movieName(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_pay_type")) {
										entity.setExt_pay_type(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_cinemaName")) {
										entity.setExt_online_cinemaName(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_pay_cashMoney")) {
										entity.setExt_pay_cashMoney(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_hallName")) {
										entity.setExt_online_hallName(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_pay_ubAmount")) {
										entity.setExt_pay_ubAmount(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_showTime")) {
										entity.setExt_online_showTime(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_pay_cards")) {
										entity.setExt_pay_cards(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_pay_ypcode")) {
										entity.setExt_pay_ypcode(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_endTime")) {
										entity.setExt_online_endTime(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_planName")) {
										entity.setExt_online_planName(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_minutes")) {
										entity.setExt_online_minutes(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_seatNameColls")) {
										entity.setExt_online_seatNameColls(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_ypOrderNo")) {
										entity.setExt_online_ypOrderNo(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_cinemaCode")) {
										entity.setExt_online_cinemaCode(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_cinemaAdrr")) {
										entity.setExt_online_cinemaAdrr(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_hallCode")) {
										entity.setExt_online_hallCode(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_planCode")) {
										entity.setExt_online_planCode(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_category")) {
										entity.setExt_online_category(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_effectType")) {
										entity.setExt_online_effectType(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_cinemaPhone")) {
										entity.setExt_online_cinemaPhone(jo2.getString("attrValue"));
									}
									if (enAttrName.equals("ext_online_posterUrl")) {
										entity.setExt_online_posterUrl(jo2.getString("attrValue"));
									}
								}
							}

							entities.add(entity);
						}
						// Runs only after the whole page parsed, so a partly parsed page is not
						// pushed to the adapter here.
						setAdapter();
						xlist.stopRefresh();
						xlist.stopLoadMore();
					} catch (JSONException e) {

						// A parse error leaves the list and totalCount as far as they got; the
						// finally block still sets load-more from them.
						e.printStackTrace();
					} finally{
						// Load-more stays enabled only while fewer entries are held than dCount
						// reports on the server.
						if(entities.size()<totalCount){
							xlist.setPullLoadEnable(true);
		                }else{
		                	xlist.setPullLoadEnable(false);
		                }
					}
				}
				
				if (!Flag && !"000000".equals(respone.getCode())
						&& !"0000".equals(respone.getCode())) {
					// A failed load-more leaves its page to be requested again.
					currentPageIndex--;
				}
				// Stopped again for every response, failures included, so the refresh header and
				// load-more footer never keep spinning.
				xlist.stopRefresh();
				xlist.stopLoadMore();

				// An empty list shows the no-data layout, with the image at 40% of screen width
				// and 30% of height, e.g. 432 x 576 on a 1080 x 1920 screen.
				if(entities.size() < 1){
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				}else{
					rl_nodata.setVisibility(View.GONE);
				}
			}
		}).setData(pro.getJsonString(currentPageIndex, pageSizeIndex)).start();
	}

	/**
	 * Must run before any response arrives, because the callback uses xlist, rl_nodata and
	 * iv_nodata.
	 */
	private void initView() {
		xlist = (XListView) findViewById(R.id.Xlist);
		xlist.setXListViewListener(this);
		xlist.setPullLoadEnable(true);
		
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Set by onRefresh (true) and onLoadMore (false) before prepareData; read in the callback to
	 * replace or append.
	 */
	protected boolean Flag = true;
	
	@Override
	public void onRefresh() {
		// Refresh always goes back to page 1 and sets Flag, so the next successful response
		// replaces the list.
		currentPageIndex = 1;
		Flag = true;
		mHintFlag = true;
		// Page count is ceil(dCount / 10); with dCount 0 a request is still sent, since the
		// last load may have failed or orders may have been added since.
		if (totalCount > 0 && currentPageIndex > Math.ceil(((double) totalCount)
				/ ((double) pageSizeIndex)))// 判断下拉刷新后是否还有数据
		{
			xlist.stopRefresh();
			xlist.mFooterView.mHintView
					.setText(getString(R.string.is_last_one_message));
		} else {
			prepareData();
		}
	}

	@Override
	public void onLoadMore() {
		// With dCount 25 there are ceil(2.5) = 3 pages; a load-more after page 3 makes the index 4
		// > 3, so no request is sent and the footer shows the last-item message.
		currentPageIndex++;
		Flag = false;
		mHintFlag = true;
		if (currentPageIndex > Math.ceil(((double) totalCount)
				/ ((double) pageSizeIndex)))// 判断是否还有数据
		{
			xlist.stopLoadMore();
			xlist.mFooterView.mHintView
					.setText(getString(R.string.is_last_one_message));
		} else {
			prepareData();
		}
	}

}
