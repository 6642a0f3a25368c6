/*
 * Lists the logged-in user's orders page by page from the server, with pull-to-refresh, load-more
 * and a placeholder when there are none. onCreate clears the shared list and sends the request for
 * page 1 before onCreateView has made the views that the response callback uses. onRefresh reloads
 * page 1 and replaces the list, while onLoadMore asks for the next page and appends it, stopping
 * once the page count derived from dCount is passed. Each response dismisses the host
 * MyOrderActivity's dialog, and load-more is switched on only once the list holds at least a full
 * page.
 */
package cn.pridalio.youjifu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.MyOrderActivity;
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

public class MyOrderFragment_All extends Fragment implements XListView.IXListViewListener {
	private XListView AllOrderXlist;
	private RelativeLayout noData;
	/**
	 * Shared with the adapter; cleared on refresh responses and appended to on load-more.
	 */
	private ArrayList<OrderEntity> mOrderList = new ArrayList<OrderEntity>();

	private int currentPageIndex = 1; // 当前页码
	private int pageSizeIndex = 10; // 页面大小
	/**
	 * Taken from "dCount" in the result; 0 until the first successful response.
	 */
	protected int totalCount; // 总订单数量
	/**
	 * Starts false, so the first response appends, and onCreate has already emptied the list.
	 */
	protected boolean ListFlag; // true加头部，false都加尾部
	private ImageView iv_nodata;
	private int statusWight;
	private int statusHeight;

	private MyOrderActivity myOrderActivity;

	private OrderPagerAdapter mAllOrderadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the list before the first request, because that request appends rather than
		// clears.
		mOrderList.clear();
		// The host must be MyOrderActivity, whose hint view the callback dismisses.
		myOrderActivity = (MyOrderActivity) getActivity();
		downOrderList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_pager, null, false);
		AllOrderXlist = (XListView) view.findViewById(R.id.Xlist);
		noData = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		AllOrderXlist.setXListViewListener(this);
		// Stays off until a response brings at least a full page.
		AllOrderXlist.setPullLoadEnable(false);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		statusWight = ScreenUtils.getScreenWidth(getActivity());
		statusHeight = ScreenUtils.getScreenHeight(getActivity());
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
		// Example: dCount 25 gives 3 pages, so a pull while on page 3 makes 4, which is over 3 and
		// shows the last-one hint. With dCount 0 the page count is 0, so every load-more stops
		// here.
		currentPageIndex++;
		ListFlag = false;
		double mMaxPage = Math.ceil((double) totalCount / pageSizeIndex);
		if (currentPageIndex > mMaxPage) {
			AllOrderXlist.stopLoadMore();
			AllOrderXlist.mFooterView.mHintView.setText(getString(R.string.is_last_one));
		} else {
			downOrderList();
		}
	}

	private void onLoad() {
		AllOrderXlist.stopRefresh();
		AllOrderXlist.stopLoadMore();
		AllOrderXlist.setRefreshTime("刚刚");
	}

	public void downOrderList() {
		OrderListQuery orderListQuery = new OrderListQuery();
		// Needs the user info manager to hold a user entity, or this line throws.
		orderListQuery.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();// 用户ID
		orderListQuery.prodType = "";// 空值
		orderListQuery.payFlag = "";// 支付标志
		orderListQuery.orderFlag = "";// 订单标志
		// Page values are sent as strings here and passed again to getJsonString when the request
		// is sent.
		orderListQuery.currentPage = currentPageIndex + "";// 当前页
		orderListQuery.pageSize = pageSizeIndex + "";// 页面大小
		ProtocolUtil pro = new ProtocolUtil("OrderListsQueryAction", orderListQuery);

		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Dismissed on every response, whatever the code.
				myOrderActivity.mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						if (ListFlag) {
							mOrderList.clear();// 清空原来的list
						}

						// The result object holds both the total count and the page's entries.
						JSONObject object = new JSONObject(respone.getResult());
						totalCount = object.getInt("dCount");
						JSONArray ja = object.getJSONArray("dList");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);

							OrderEntity e = new OrderEntity();
							if (jo.has("createDateTime")) {
								e.setCreateDateTime(jo.getString("createDateTime"));// 创建时间
							}
							if (jo.has("effeMinute")) {
								e.setEffeMinute(jo.getString("effeMinute"));// 订购多长时间
							}
							if (jo.has("membNum")) {
								e.setMembNum(jo.getString("membNum"));// 联盟商户号
							}
							if (jo.has("orderChannelNo")) {
								e.setOrderChannelNo(jo.getString("orderChannelNo"));// 订单渠道编号
							}
							if (jo.has("orderFlag")) {
								e.setOrderFlag(jo.getString("orderFlag"));// 订单标志
							}
							if (jo.has("orderNo")) {
								e.setOrderNo(jo.getString("orderNo"));// 订单号
							}
							if (jo.has("otherSerialNo")) {
								e.setOtherSerialNo(jo.getString("otherSerialNo"));
							}
							if (jo.has("payFlag")) {
								e.setPayFlag(jo.getString("payFlag"));// 支付标志
							}
							if (jo.has("prodCode")) {
								e.setProdCode(jo.getString("prodCode"));// 产品编号
							}
							if (jo.has("prodDesc")) {
								e.setProdDesc(jo.getString("prodDesc"));// 产品描述
							}
							if (jo.has("prodName")) {
								e.setProdName(jo.getString("prodName"));// 产品名称
							}
							if (jo.has("prodPrice")) {
								e.setProdPrice(jo.getString("prodPrice"));// 产品价格
							}
							if (jo.has("prodSubType")) {
								e.setProdSubType(jo.getString("prodSubType"));// 产品小类型
							}
							if (jo.has("prodType")) {
								e.setProdType(jo.getString("prodType"));// 产品类型
							}
							if (jo.has("prodUrl")) {
								e.setProdUrl(jo.getString("prodUrl"));// 产品Url图片路径
							}
							if (jo.has("shopCode")) {
								e.setShopCode(jo.getString("shopCode"));// 商户号
							}
							if (jo.has("shopName")) {
								e.setShopName(jo.getString("shopName"));// 商户名称
							}
							if (jo.has("transAmount")) {
								e.setTransAmount(jo.getString("transAmount"));// 优集币金额
							}
							if (jo.has("transMoney")) {
								e.setTransMoney(jo.getString("transMoney"));// 交易金额
							}
							mOrderList.add(e);
						}
						// Counts every entry so far, not just this page. Example: a first page of
						// 10 orders turns load-more on, while one of 7 turns it off.
						if (mOrderList.size() >= pageSizeIndex) {
							AllOrderXlist.setPullLoadEnable(true);
						} else {
							AllOrderXlist.setPullLoadEnable(false);
						}
						setAdapter();
						onLoad();
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse error a blank entry is added when the list is empty. Its orderNo
						// is null, which the check below treats as no data when it is the first entry.
						if (mOrderList.isEmpty()) {
							OrderEntity entity = new OrderEntity();
							mOrderList.add(entity);
						}
						setAdapter();
						onLoad();
					}
				} else {
					// Undoes the increment from onLoadMore so the same page is asked for again;
					// page 1 is never lowered.
					if (currentPageIndex > 1) {
						currentPageIndex--;
					}
					onLoad();
				}

				// An empty list, or the blank entry added after a parse error, counts as no data.
				if (mOrderList.isEmpty() || mOrderList.get(0).getOrderNo() == null) {
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					noData.setVisibility(View.VISIBLE);
					// Keeps the placeholder drawn above the list.
					noData.bringToFront();
				} else {
					noData.setVisibility(View.GONE);
				}

			}
		});

		httpNet.setData(pro.getJsonString(currentPageIndex, pageSizeIndex)).start();
	}

	/**
	 * Made on the first parsed response; later calls only notify the existing adapter.
	 */
	protected void setAdapter() {
		if (mAllOrderadapter == null) {
			mAllOrderadapter = new OrderPagerAdapter(getActivity(), mOrderList);
			AllOrderXlist.setAdapter(mAllOrderadapter);
		} else {
			mAllOrderadapter.notifyDataSetChanged();
		}
	}

}
