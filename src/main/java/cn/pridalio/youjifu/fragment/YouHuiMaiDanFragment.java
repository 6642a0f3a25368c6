/*
 * Shows a paged list of records fetched from the server for the current user, ten rows per
 * request, in a pull-to-refresh list. getData builds the request from the paging fields. Its
 * response callback either replaces or extends the shared data list, rebinds the adapter and
 * toggles the empty-state view. onRefresh and onResume reset to page 1 in replace mode. onLoadMore
 * advances the page in append mode, or stops once it passes the page count derived from the server
 * total.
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

import cn.pridalio.youjifu.BaseActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.YouHuiMaiDanJiLuAdapter;
import cn.pridalio.youjifu.entity.QueryInterestRequestEntity;
import cn.pridalio.youjifu.entity.YouHuiMaiDanJiLuEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.HintView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class YouHuiMaiDanFragment extends Fragment implements XListView.IXListViewListener{
	private XListView Xlist;
	/**
	 * 1-based page requested next; refresh and resume reset it to 1.
	 */
	private int currentPageIndex = 1;
	private int pageSizeIndex = 10;
	/**
	 * Server-reported total number of records (dCount), used by onLoadMore to work out the last
	 * page.
	 */
	private int totalCount;
	/**
	 * Stays false until the first pull gesture. While it is false getData shows the loading hint;
	 * after that it never does.
	 */
	private boolean mFlag;
	/**
	 * True for load-more, so the response appends to data; false clears data first, so page 1
	 * replaces the list.
	 */
	private boolean mListFlag;
	private YouHuiMaiDanJiLuAdapter adapter;
	/**
	 * One list instance shared with the adapter. It is changed in place and never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<YouHuiMaiDanJiLuEntity> data = new ArrayList<YouHuiMaiDanJiLuEntity>();
	private Context context;
	private HintView mHint;
	/**
	 * Screen size in pixels, used only to size the empty-state image.
	 */
	private int statusHeight;
	private int statusWight;
	
	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;
	
	private String userId;

	/**
	 * The system's, when it restores the screen: onCreateView then takes the values from the host.
	 */
	public YouHuiMaiDanFragment(){
	}

	/**
	 * Used when the host supplies context, hint and user directly; onCreateView then skips the
	 * lookup on the activity.
	 */
	public YouHuiMaiDanFragment(Context context,HintView mHint, String userId){
		this.context = context;
		this.mHint = mHint;
		this.userId = userId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Null only after the no-argument constructor; the host must then be a BaseActivity or the
		// cast fails.
		if (context == null) {
			context = getActivity();
			mHint = ((BaseActivity) context).mHint;
			userId = ((BaseActivity) context).userInfoEnity.getUserId();
		}
		View view = View.inflate(context, R.layout.fragment_you_hui_mai_dan, null);
		statusWight = ScreenUtils.getScreenWidth(getActivity());
		statusHeight = ScreenUtils.getScreenHeight(getActivity());
		rl_nodata = (RelativeLayout)view.findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		Xlist = (XListView) view.findViewById(R.id.Xlist);
		// Requests the first page before the listener is attached; the rows arrive later through
		// the callback, not here.
		getData();
		Xlist.setXListViewListener(this);
		Xlist.setPullLoadEnable(true);
		Xlist.setPullRefreshEnable(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the screen reloads page 1 and replaces any pages that were appended.
		currentPageIndex = 1;
		mListFlag = false;
		getData();
	}

	/**
	 * Creates and binds the adapter on the first successful response. Later responses only notify
	 * it, because it already holds the same data list.
	 */
	private void SetAdapter() {

		if (adapter == null) {
			adapter = new YouHuiMaiDanJiLuAdapter(context,data);
			Xlist.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		adapter.getDisplayDay();
	}

	private void getData() {
		QueryInterestRequestEntity entity = new QueryInterestRequestEntity();
		entity.membNum = userId;
		entity.traceCode = "02200689";
		entity.callType = "3";
		// Paging values are sent as decimal strings, e.g. page "3" and rows "10".
		entity.page = currentPageIndex + "";
		entity.rows = pageSizeIndex + "";

		mHint.setMessage(getString(R.string.is_loading));
		if (!mFlag) {
			mHint.show();
		}
		ProtocolUtil pro = new ProtocolUtil("Transparent", entity);
		HttpNet http = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// The hint is dismissed for every response, successful or not.
				mHint.dismiss();
				if ("0000".equals(respone.getCode())) {
					try {
						// Clearing inside the success branch keeps the old rows on screen when a
						// refresh returns an error code.
						if (!mListFlag) {
							data.clear();
						}
						JSONObject object = new JSONObject(respone.getResult());
						totalCount = Integer.valueOf(object.getString("dCount"));
						// With a total of zero, dList is not read, so a refresh leaves data empty
						// and the empty view appears below.
						if (!(totalCount == 0)) {
							JSONArray array = object.getJSONArray("dList");
							// 解析
							for (int i = 0; i < array.length(); i++) {
								YouHuiMaiDanJiLuEntity tongXiaoEntity = new YouHuiMaiDanJiLuEntity();
								JSONObject item = array.getJSONObject(i);

								// Each field is copied only when its key is present; absent keys
								// leave the entity's default value.
								if (item.has("amountSum")) {
									tongXiaoEntity.amountSum = item.getString("amountSum");
								}
								if (item.has("createDateTime")) {
									tongXiaoEntity.createDateTime = item.getString("createDateTime");
								}
								if (item.has("payHeadUrl")) {
									tongXiaoEntity.payHeadUrl = item.getString("payHeadUrl");
								}
								if (item.has("payMembNum")) {
									tongXiaoEntity.payMembNum = item.getString("payMembNum");
								}
								if (item.has("payName")) {
									tongXiaoEntity.payName = item.getString("payName");
								}
								if (item.has("payNickName")) {
									tongXiaoEntity.payNickName = item.getString("payNickName");
								}
								if (item.has("shopAdrr")) {
									tongXiaoEntity.shopAdrr = item.getString("shopAdrr");
								}
								if (item.has("prodCode")) {
									tongXiaoEntity.prodCode = item.getString("prodCode");
								}
								if (item.has("prodName")) {
									tongXiaoEntity.prodName = item.getString("prodName");
								}
								if (item.has("shopName")) {
									tongXiaoEntity.shopName = item.getString("shopName");
								}
								if (item.has("transAmount")) {
									tongXiaoEntity.transAmount = item.getString("transAmount");
								}
								if (item.has("transMoney")) {
									tongXiaoEntity.transMoney = item.getString("transMoney");
								}
								if (item.has("transShopCode")) {
									tongXiaoEntity.transShopCode = item.getString("transShopCode");
								}

								data.add(tongXiaoEntity);
							}
						}
						SetAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Also reached for error codes and JSON failures, so the list's spinners stop in
				// those cases too.
				onLoad();
				if(data.size() < 1){
					// Sized from the screen: on a 1080 x 1920 screen the image becomes 432 x 576
					// pixels.
					iv_nodata.getLayoutParams().width = (int) (statusWight*0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight*0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				}else{
					rl_nodata.setVisibility(View.GONE);
				}
			}
		});
		mHint.setHttpNet(http);
		http.setData(pro.getJsonString()).start();
	}

	@Override
	public void onLoadMore() {
		currentPageIndex++;
		mListFlag = true;
		mFlag = true;
		// Example: a total of 23 with 10 rows gives ceil(2.3) = 3 pages, so moving to page 4 stops
		// the footer and shows the end-of-list hint without a request. Later pulls keep
		// incrementing the page and stop the same way until a refresh resets it.
		if (currentPageIndex > (int) Math.ceil((double) totalCount / pageSizeIndex)) {
			Xlist.stopLoadMore();
			Xlist.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			getData();
		}
	}

	/**
	 * Stops both the refresh header and the load-more footer, and sets the refresh time to a fixed
	 * label.
	 */
	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Pull-down restarts from page 1 in replace mode; mFlag keeps the blocking hint hidden for
		// this load and all later ones.
		currentPageIndex = 1;
		mListFlag = false;
		mFlag = true;
		getData();
	}

}
