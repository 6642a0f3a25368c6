/*
 * Shows the signed-in user's orders matching payFlag "01" and orderFlag "01" in a pull-to-refresh
 * XListView, ten per page, and otherwise works the same way as MyOrderFragment_NoMoney. A page-1
 * request starts in onCreate. Pull-to-refresh reloads page 1 and replaces the list, while
 * load-more fetches the next page and appends until the page number passes the count derived from
 * dCount. The asynchronous callback parses dList into OrderEntity objects, refreshes the adapter,
 * stops the list indicators and toggles the no-data panel, reading the shared page, flag and total
 * fields as they are when it runs.
 */
package cn.pridalio.youjifu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.OrderPagerAdapter;
import cn.pridalio.youjifu.entity.OrderEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.OrderListQuery;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment_Success extends Fragment implements XListView.IXListViewListener{


	private XListView SuccessOrderXlist;
	private OrderPagerAdapter SuccessOrderadapter;
	private ArrayList<OrderEntity> mOrderList = new ArrayList<OrderEntity>();
	/**
	 * One-based page number; reset by onRefresh, advanced by onLoadMore and stepped back after a
	 * failed load-more response.
	 */
	private int currentPageIndex = 1;
	private RelativeLayout noData;
	/**
	 * Server-reported total from dCount; onLoadMore divides it by pageSizeIndex to find the last
	 * page.
	 */
	protected int totalCount;
	private int pageSizeIndex = 10;
	/**
	 * When true the next successful response clears mOrderList first; when false, its initial
	 * value, the response appends.
	 */
	protected boolean ListFlag;
	/**
	 * Screen size in pixels, used to scale the no-data image.
	 */
	private int statusWight;
	private int statusHeight;

	private ImageView iv_nodata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first response appends onto this emptied list, since ListFlag starts false.
		mOrderList.clear();
		downOrderList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_pager, null, false);
		SuccessOrderXlist = (XListView) view
				.findViewById(R.id.Xlist);
		noData=(RelativeLayout) view.findViewById(R.id.rl_nodata);
		SuccessOrderXlist.setXListViewListener(this);
		SuccessOrderXlist.setPullLoadEnable(false);
		iv_nodata=(ImageView)view.findViewById(R.id.iv_nodata);
		statusWight=ScreenUtils.getScreenWidth(getActivity());
		statusHeight=ScreenUtils.getScreenHeight(getActivity());
		return view;
	}

	@Override
	public void onRefresh() {
		currentPageIndex = 1;
		ListFlag = true;
		downOrderList();
	}

	@Override
	public void onLoadMore() {
		currentPageIndex++;
		ListFlag = false;
		// With totalCount 15 and 10 per page the last page is ceil(1.5) = 2, so page 3 only stops
		// the footer and shows the last-item hint.
		if (currentPageIndex > (int) Math.ceil((double) totalCount
				/ (double) pageSizeIndex))

		{
			SuccessOrderXlist.stopLoadMore();
			SuccessOrderXlist.mFooterView.mHintView.setText(getString(R.string.is_last_one));
		} else {
			downOrderList();
		}
	}
	
	
	/**
	 * 停止Xlist加载
	 */
	private void onLoad() {
		// One handler serves both refresh and load-more, so both indicators are stopped each time.
		SuccessOrderXlist.stopRefresh();
		SuccessOrderXlist.stopLoadMore();
		SuccessOrderXlist.setRefreshTime("刚刚");
	}

	/**
	 * Sends the query for currentPageIndex asynchronously; the callback runs later and uses the
	 * field values at that moment.
	 */
	public void downOrderList() {

		OrderListQuery orderListQuery = new OrderListQuery();
		orderListQuery.userId = UserInfoManager.getInstance().getUserInfoEntity()
				.getUserId();
		orderListQuery.prodType ="";
		// payFlag is the only request value that differs from MyOrderFragment_NoMoney, which sends
		// "00".
		orderListQuery.payFlag="01";
		orderListQuery.orderFlag="01";
		orderListQuery.currentPage = String.valueOf(currentPageIndex);
		orderListQuery.pageSize = String.valueOf(pageSizeIndex);
		ProtocolUtil pro = new ProtocolUtil("OrderListsQueryAction",
				orderListQuery);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@SuppressWarnings("null")
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					try {
						if (ListFlag) {
							mOrderList.clear();
						}
						JSONObject object = new JSONObject(respone.getResult());
						// Set before dList is parsed, so a parse error still keeps the new total.
						totalCount = object.getInt("dCount");

						JSONArray ja = object.getJSONArray("dList");
						// Keys missing from an order object are skipped, leaving that setter
						// uncalled.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							OrderEntity e = new OrderEntity();
							if (jo.has("createDateTime")) {
								e.setCreateDateTime(jo
										.getString("createDateTime"));
							}
							if (jo.has("effeMinute")) {
								e.setEffeMinute(jo.getString("effeMinute"));
							}
							if (jo.has("membNum")) {
								e.setMembNum(jo.getString("membNum"));
							}
							if (jo.has("orderChannelNo")) {
								e.setOrderChannelNo(jo
										.getString("orderChannelNo"));
							}
							if (jo.has("orderFlag")) {
								e.setOrderFlag(jo.getString("orderFlag"));
							}
							if (jo.has("orderNo")) {
								e.setOrderNo(jo.getString("orderNo"));
							}
							if (jo.has("otherSerialNo")) {
								e.setOtherSerialNo(jo
										.getString("otherSerialNo"));
							}
							if (jo.has("payFlag")) {
								e.setPayFlag(jo.getString("payFlag"));
							}
							if (jo.has("prodCode")) {
								e.setProdCode(jo.getString("prodCode"));
							}
							if (jo.has("prodDesc")) {
								e.setProdDesc(jo.getString("prodDesc"));
							}
							if (jo.has("prodName")) {
								e.setProdName(jo.getString("prodName"));
							}
							if (jo.has("prodPrice")) {
								e.setProdPrice(jo.getString("prodPrice"));
							}
							if (jo.has("prodSubType")) {
								e.setProdSubType(jo.getString("prodSubType"));
							}
							if (jo.has("prodType")) {
								e.setProdType(jo.getString("prodType"));
							}
							if (jo.has("prodUrl")) {
								e.setProdUrl(jo.getString("prodUrl"));
							}
							if (jo.has("shopCode")) {
								e.setShopCode(jo.getString("shopCode"));
							}
							if (jo.has("shopName")) {
								e.setShopName(jo.getString("shopName"));
							}
							if (jo.has("transAmount")) {
								e.setTransAmount(jo.getString("transAmount"));
							}
							if (jo.has("transMoney")) {
								e.setTransMoney(jo.getString("transMoney"));
							}
							mOrderList.add(e);
						}
						// The size checked is the accumulated list, so after a second page it
						// stays at or above 10 and loading more stays enabled.
						if (mOrderList.size() >= pageSizeIndex) {
							SuccessOrderXlist.setPullLoadEnable(true);
							
						} else {
							SuccessOrderXlist.setPullLoadEnable(false);
						}
						setAdapter();
						onLoad();

					} catch (JSONException e) {
						// Orders parsed before the failure remain; the adapter is still refreshed
						// and the indicators stopped.
						e.printStackTrace();
						setAdapter();
						onLoad();
					}
				
				} else {
					// Reverts the onLoadMore increment so the failed page is requested again next
					// time; refresh requests are unaffected.
					if (!ListFlag && currentPageIndex > 1) {
						currentPageIndex--;
					}
					onLoad();
				}
					// Reached for every response code, so the no-data view follows the current list.
					if(mOrderList.isEmpty() || mOrderList.get(0).getOrderNo()==null){
						iv_nodata.getLayoutParams().width=(int) (statusWight*0.4);
						iv_nodata.getLayoutParams().height=(int) (statusHeight*0.3);
						noData.setVisibility(View.VISIBLE);
						noData.bringToFront();
					}else{
						noData.setVisibility(View.GONE);
					}
			}
		});
		httpNet.setData(pro.getJsonString(currentPageIndex, pageSizeIndex))
				.start();
	}

	/**
	 * Creates and attaches the adapter over mOrderList once; after that only calls
	 * notifyDataSetChanged.
	 */
	protected void setAdapter() {
		if (SuccessOrderadapter == null) {
			SuccessOrderadapter = new OrderPagerAdapter(getActivity(),
					mOrderList);
			SuccessOrderXlist.setAdapter(SuccessOrderadapter);
		} else {
			SuccessOrderadapter.notifyDataSetChanged();
		}
	}
}
