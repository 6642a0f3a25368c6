/*
 * Shows the welfare items a user has given out, fetched from the server into a pull-to-refresh
 * list, with a placeholder image when there are none. onCreate sends the first request before
 * onCreateView has run, yet the response callback writes into views made there, so it relies on
 * the view existing when the reply arrives. Each response is parsed into the entities list that
 * the adapter shares, and then setAdapter and onLoad update the list and stop its indicators.
 * onRefresh and onLoadMore set the page index, ListFlag and mHintFlag before calling welfareFuLiIn
 * again.
 */
package cn.pridalio.youjifu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.WelfareAdapter;
import cn.pridalio.youjifu.entity.WelfareEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.Welfare;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.HintView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's check for fragments with a constructor that takes arguments is suppressed, because one
 * takes the user id and the hint view.
 */
@SuppressLint("ValidFragment")
public class Fragment_FuLi_out extends Fragment implements XListView.IXListViewListener {
	private XListView xListView;
	/**
	 * Shared with the adapter, so changes show after notifyDataSetChanged. Refresh responses
	 * replace its contents and load-more responses append to it.
	 */
	private ArrayList<WelfareEntity> entities = new ArrayList<WelfareEntity>();
	private WelfareAdapter adapter;
	/**
	 * Reset to 1 by onRefresh and raised by onLoadMore, then compared against the page count
	 * derived from totalCount.
	 */
	private int currentPageIndex = 1;// 当前页码
	private int pageSizeIndex = 10;// 每页多少条
	/**
	 * Read from the "totalCount" field of the response's page object, and 0 until the first
	 * successful response.
	 */
	private int totalCount;// 总多少条
	/**
	 * Read in the response callback: when true the entities are cleared before the new ones are
	 * added.
	 */
	private boolean ListFlag = true;// true加头部，false都加尾部
	private String userId;

	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;
	/**
	 * Screen size, taken in onCreateView and used only to size the no-data image.
	 */
	private int statusWight;
	private int statusHeight;
	/**
	 * Loading dialog, either passed in by the host or made in onCreate.
	 */
	private HintView mHint;
	/**
	 * When true, the next request skips showing the dialog. Pull gestures set it because the list
	 * shows its own indicator, and welfareFuLiIn resets it at once.
	 */
	private boolean mHintFlag;

	/**
	 * The system's, when it restores the screen: onCreate then takes the user id from the host's
	 * intent and makes a hint view of its own, as the host's does not exist yet at that point.
	 */
	public Fragment_FuLi_out() {
	}

	/**
	 * A non-null hint view here makes onCreate skip reading the intent.
	 */
	public Fragment_FuLi_out(String userId, HintView mHint) {
		this.userId = userId;
		this.mHint = mHint;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null hint means the no-arg constructor was used, so the user id has to come from the
		// host's intent.
		if (mHint == null) {
			userId = getActivity().getIntent().getStringExtra("userId");
			mHint = new HintView(getActivity());
		}
		welfareFuLiIn();// 福利送出list
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_pager, null, false);
		statusWight = ScreenUtils.getScreenWidth(getActivity());
		statusHeight = ScreenUtils.getScreenHeight(getActivity());
		xListView = (XListView) view.findViewById(R.id.Xlist);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(false);
		this.rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		this.iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		return view;
	}

	/**
	 * 
	 * 方法描述-实例化或更新UI adapter
	 */
	public void setAdapter() {
		// The adapter is made on the first response, not in onCreateView, and later calls only
		// notify it.
		if (adapter == null) {
			adapter = new WelfareAdapter(getActivity(), entities);
			xListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 福利送出
	public void welfareFuLiIn() {
		mHint.setMessage(getActivity().getString(R.string.is_loading));
		// The dialog is shown unless a pull gesture has just set mHintFlag.
		if (!mHintFlag) {
			mHint.show();
		}
		// Reset right after the check, so the next request that no gesture started shows the
		// dialog again.
		mHintFlag = false; // 初始化
		Welfare welfare = new Welfare();
		welfare.userId = userId;
		// The request body carries only the user id.
		ProtocolUtil pro = new ProtocolUtil("userProductGiveListAction", welfare);
		HttpNet net = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Dismissed first on every response, whatever the code.
				mHint.dismiss();
				// Only code "000000" is parsed; any other code leaves entities as they are, though
				// the list and placeholder are still updated below.
				if ("000000".equals(respone.getCode())) {
					try {
						// Clearing comes before parsing, so if the page JSON fails to parse after
						// a refresh, the list ends up empty.
						if (ListFlag) {
							entities.clear();
						}
						JSONObject object = new JSONObject(respone.getPage());
						totalCount = object.getInt("totalCount");

						JSONArray jar = new JSONArray(respone.getResult());
						if (jar.length() != 0) {
							for (int i = 0; i < jar.length(); i++) {
								JSONObject jo = jar.getJSONObject(i);
								WelfareEntity entity = new WelfareEntity();
								// Each field is copied only when its key is present; a missing key
								// leaves that field at the entity's default.
								if (jo.has("membNum")) {
									entity.setMembNum(jo.getString("membNum"));
								}
								if (jo.has("transAmount")) {
									entity.setTransAmount(jo.getString("transAmount"));
								}
								if (jo.has("sysDate")) {
									entity.setSysDate(jo.getString("sysDate"));
								}
								if (jo.has("prodName")) {
									entity.setProdName(jo.getString("prodName"));
								}
								if (jo.has("transMoney")) {
									entity.setTransMoney(jo.getString("transMoney"));
								}
								if (jo.has("nickname")) {
									entity.setNickname(jo.getString("nickname"));
								}
								if (jo.has("prodCode")) {
									entity.setProdCode(jo.getString("prodCode"));
								}
								if (jo.has("headUrl")) {
									entity.setHeadUrl(jo.getString("headUrl"));
								}
								entities.add(entity);
							}
						}
					} catch (JSONException e) {
						// Entities added before the error are kept.
						e.printStackTrace();
					}
				}
				// setAdapter must run before onLoad, because onLoad uses the adapter.
				// Both run after every response, so the list and its indicators always settle.
				setAdapter();
				onLoad();

				// 判断数据的长度
				if (entities.size() < 1) {
					// Example: on a 1080 by 1920 screen the image becomes 432 by 576 pixels.
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}

		});
		net.setData(pro.getJsonString()).start();
	}

	@Override
	public void onRefresh() { // 下拉刷新
		currentPageIndex = 1;
		// Suppresses the dialog, since the pull header already shows progress.
		mHintFlag = true;
		ListFlag = true;
		// Example: totalCount 25 with 10 per page gives ceil(2.5) = 3 pages. With totalCount 0,
		// mMaxPage is still 1, so refresh always sends a new request.
		double mMaxPage = Math.max(1, Math.ceil((double) totalCount / pageSizeIndex));// 最大页数
		if (currentPageIndex > mMaxPage) {
			xListView.stopRefresh();
			xListView.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			welfareFuLiIn();
		}
	}

	@Override
	public void onLoadMore() { // 上拉加载
		// Raised before the check. Example: totalCount 25 gives 3 pages, so going from page 3 to 4
		// ends loading. With totalCount 0 the page count is 0, so every load-more stops here.
		currentPageIndex++;
		mHintFlag = true;
		ListFlag = false;
		double mMaxPage = Math.ceil((double) totalCount / pageSizeIndex);
		if (currentPageIndex > mMaxPage) { // 总的加载完毕
			xListView.stopRefresh();
			xListView.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			welfareFuLiIn();
		}
	}

	// 加载完毕之后
	private void onLoad() {
		// Stops both indicators whichever gesture started the request.
		adapter.notifyDataSetChanged();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	protected void toastInfo(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
