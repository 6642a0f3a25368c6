/*
 * Shows one user's paged records from the "Transparent" call in a pull-to-refresh XListView, with
 * a no-data image when the list is empty. onResume and onRefresh reset to page 1 in replace mode,
 * and onLoadMore moves to the next page in append mode; each then calls getData. getData sends the
 * request through HttpNet. Its callback parses "dList" into entitys, keeps "dCount" in totalCount
 * for the last-page check, refreshes the adapter and stops the list's indicators. The callback
 * touches views set in onCreateView, so it relies on the view existing when a response arrives.
 */
package cn.pridalio.youjifu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.MyCardIssuingActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.ChanPinShouDanAdapter;
import cn.pridalio.youjifu.entity.MyProductListEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.MyCardIssuingEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.HintView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context passed in must be a MyCardIssuingActivity, because it is cast to one and that cast
 * throws otherwise. The no-argument constructor is the system's, when it restores the screen;
 * onCreateView then takes the values from the host.
 */
@SuppressLint("ValidFragment")
public class ChanPinShouDanFragment extends Fragment implements XListView.IXListViewListener {

	private Context context;
	private HintView mHint;
	private String userId;
	private MyCardIssuingActivity activity;
	private XListView Xlist;
	private ChanPinShouDanAdapter	adapter;
	/**
	 * Set by the first refresh or load-more, and nothing here sets it back to false; while it is
	 * true, getData leaves the loading hint hidden.
	 */
	private boolean mFlag;
	/**
	 * True while fetching a further page, so the response is appended to entitys instead of
	 * replacing it.
	 */
	private boolean mListFlag;
	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;
	/**
	 * Screen width and height in pixels, used only to size the no-data image.
	 */
	private int statusWight;
	private int statusHeight;

	/**
	 * 页面操作
	 */
	private int totalCount;
	/**
	 * Page numbers start at 1; pageSizeIndex is the number of rows asked for per request.
	 */
	private int currentPageIndex = 1;
	private int pageSizeIndex = 10;
	/**
	 * The adapter is built over this same list instance, so it is filled in place and the adapter
	 * is then notified.
	 */
	private ArrayList<MyProductListEntity> entitys = new ArrayList<MyProductListEntity>();

	public ChanPinShouDanFragment() {
	}

	public ChanPinShouDanFragment(Context context, String userId, HintView mHint) {
		this.context = context;
		this.userId = userId;
		this.mHint = mHint;
		activity = (MyCardIssuingActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null activity means the system built the fragment through the no-argument constructor,
		// so the host supplies the user id and hint view.
		if (activity == null) {
			context = activity = (MyCardIssuingActivity) getActivity();
			userId = activity.userInfoEnity.getUserId();
			mHint = activity.mHint;
		}
		View view = View.inflate(context, R.layout.fragment_chan_pin_shou_dan, null);
		statusWight = ScreenUtils.getScreenWidth(getActivity());
		statusHeight = ScreenUtils.getScreenHeight(getActivity());
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		Xlist = (XListView) view.findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		// Load-more stays off until a response brings the list to at least one full page.
		Xlist.setPullLoadEnable(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on every resume, replacing the list.
		currentPageIndex = 1;
		mListFlag = false;
		getData();

	}

	/**
	 * The first call builds the adapter over entitys and attaches it. Later calls only notify it,
	 * because it already holds the same list.
	 */
	private void setListAdapter() {
		if (adapter == null) {
			adapter = new ChanPinShouDanAdapter(context, entitys);
			Xlist.setAdapter(adapter);
			adapter.getDisplayDay();
		} else {
			adapter.notifyDataSetChanged();
			adapter.getDisplayDay();
		}
	}

	/***
	 * 获得商户商品授单列表
	 */
	private void getData() {
		MyCardIssuingEntity entity = new MyCardIssuingEntity();
		entity.membNum = userId;
		entity.traceCode = "02200684";
		entity.callType = "3";
		// Page and row count go into the request body as strings and are also passed to
		// getJsonString.
		entity.page = currentPageIndex + "";
		entity.rows = pageSizeIndex + "";
		ProtocolUtil pro = new ProtocolUtil("Transparent", entity);
		mHint.setMessage(context.getString(R.string.is_loading));
		// The hint dialog appears only for loads made before any pull gesture.
		if (!mFlag) {
			mHint.show();
		}
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// This call's success code is "0000". Any other code leaves the list unchanged; the
				// indicators stop and the no-data view is re-evaluated below.
				if ("0000".equals(respone.getCode())) {
					try {
						if (!mListFlag) {
							entitys.clear();
						}
						// The result string is parsed once for the count and again for the list.
						totalCount = new JSONObject(respone.getResult()).getInt("dCount");
						JSONArray ary = new JSONObject(respone.getResult()).getJSONArray("dList");
						for (int i = 0; i < ary.length(); i++) {
							MyProductListEntity	entity = new MyProductListEntity();
							JSONObject obj = ary.getJSONObject(i);
							// A key that is absent leaves that field of the entity unset rather
							// than failing the row.
							if (obj.has("createDateTime")) {
								entity.setCreateDateTime(obj.getString("createDateTime"));
							} 
							if (obj.has("transAmount")) {
								entity.setTransAmount(obj.getString("transAmount"));
							}
							if (obj.has("payName")) {
								entity.setPayName(obj.getString("payName"));
							}
							if (obj.has("prodCode")) {
								entity.setProdCode(obj.getString("prodCode"));
							}
							if (obj.has("shopAdrr")) {
								entity.setShopAdrr(obj.getString("shopAdrr"));
							}
							if (obj.has("acqName")) {
								entity.setAcqName(obj.getString("acqName"));
							}
							if (obj.has("payMembNum")) {
								entity.setPayMembNum(obj.getString("payMembNum"));
							}
							if (obj.has("payNickName")) {
								entity.setPayNickName(obj.getString("payNickName"));
							}
							if (obj.has("prodName")) {
								entity.setProdName(obj.getString("prodName"));
							}
							if (obj.has("transMoney")) {
								entity.setTransMoney(obj.getString("transMoney"));
							}
							if (obj.has("shopName")) {
								entity.setShopName(obj.getString("shopName"));
							}
							if (obj.has("acqMembNum")) {
								entity.setAcqMembNum(obj.getString("acqMembNum"));
							}
							if (obj.has("transShopCode")) {
								entity.setTransShopCode(obj.getString("transShopCode"));
							}
							if (obj.has("acqNickName")) {
								entity.setAcqNickName(obj.getString("acqNickName"));
							}
							entitys.add(entity);
						}
                       // Compares the whole accumulated list, not the last page. With 10 rows per
                       // page, a first page of 10 turns load-more on and a first page of 7 turns
                       // it off. After a second page of 3 (13 in all), it stays on.
                       if (entitys.size() >= pageSizeIndex) {
                    	   Xlist.setPullLoadEnable(true);
                       }else{
						Xlist.setPullLoadEnable(false);
                       }
						setListAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs for every response, successful or not, so the refresh and load-more
				// indicators always stop.
				onLoad();
				if (entitys.size() < 1) {
					// Sizes the no-data image to 40% of screen width and 30% of screen height; on
					// a 1080-pixel-wide screen the width is 432.
					iv_nodata.getLayoutParams().width=(int) (statusWight*0.4);
					iv_nodata.getLayoutParams().height=(int) (statusHeight*0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}
		}).setData(pro.getJsonString(currentPageIndex, pageSizeIndex)).start();
	}

	@Override
	public void onLoadMore() {
		// The page number moves forward even when no request follows, so repeated pulls past the
		// end keep raising it until a refresh resets it to 1.
		currentPageIndex++;
		mListFlag = true;
		mFlag = true;
		// With totalCount 25 and 10 rows there are ceil(2.5) = 3 pages, so asking for page 4 stops
		// here without a request. With totalCount 0, page 2 already exceeds 0 pages.
		if (currentPageIndex > Math.ceil((double) totalCount / pageSizeIndex)) {
			Xlist.stopLoadMore();
			Xlist.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			getData();
		}
	}

	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 and replaces the list instead of appending to it.
		currentPageIndex = 1;
		mListFlag = false;
		mFlag = true;
		getData();
	}
}
