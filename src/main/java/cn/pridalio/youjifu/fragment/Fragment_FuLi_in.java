/*
 * Lists a user's welfare receive records from "userProductReceiveListAction" in a pull-to-refresh
 * XListView, with a no-data image when empty. onCreate starts the first load, onRefresh reloads
 * page 1 replacing the list, and onLoadMore appends the next page. welfareFuLiIn sends each
 * request through HttpNet. Its callback reads totalCount from the response's page data and the
 * records from its result array, then fills entities and updates the adapter. The callback also
 * uses views set in onCreateView.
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
 * Built with a user id and a shared hint view, or with neither when the system restores the screen.
 * onCreate starts loading and needs getActivity(), so the fragment must already be attached.
 */
@SuppressLint("ValidFragment")
public class Fragment_FuLi_in extends Fragment implements XListView.IXListViewListener {

	private XListView xListView;
	private WelfareAdapter adapter;
	private ArrayList<WelfareEntity> entities = new ArrayList<WelfareEntity>();
	private int currentPageIndex = 1, pageSizeIndex = 10;
	/**
	 * Taken from "totalCount" in the response's page data; until a response sets it, it is 0 and
	 * load-more never requests.
	 */
	private int totalCount;
	/**
	 * True means the next response clears the list before adding. It starts true, so the first
	 * load replaces.
	 */
	private boolean ListFlag = true;
	private RelativeLayout rl_nodata;
	private ImageView iv_nodata;

	private String userId;
	/**
	 * Set by a pull gesture to skip the hint for one request; welfareFuLiIn clears it after
	 * reading it, so a later call shows the hint again.
	 */
	private boolean mHintFlag;
	private HintView mHint;
	/**
	 * Screen width and height in pixels, used only to size the no-data image.
	 */
	private int statusWight, statusHeight;

	/**
	 * The system's, when it restores the screen: onCreate then takes the user id from the host's
	 * intent and makes a hint view of its own, as the host's does not exist yet at that point.
	 */
	public Fragment_FuLi_in() {
	}

	public Fragment_FuLi_in(String userId, HintView mHint) {
		this.userId = userId;
		this.mHint = mHint;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null hint means the no-argument constructor was used.
		if (mHint == null) {
			userId = getActivity().getIntent().getStringExtra("userId");
			mHint = new HintView(getActivity());
		}
		welfareFuLiIn();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_pager, null, false);
		xListView = (XListView) view.findViewById(R.id.Xlist);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(false);
		statusWight = ScreenUtils.getScreenWidth(getActivity());
		statusHeight = ScreenUtils.getScreenHeight(getActivity());
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);

		return view;
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter() {
		if (adapter == null) {
			adapter = new WelfareAdapter(getActivity(), entities);
			xListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void welfareFuLiIn() {
		mHint.setMessage(getActivity().getString(R.string.is_loading));
		if (!mHintFlag) {
			mHint.show();
		}
		// Resetting here makes each gesture's suppression last for just this request.
		mHintFlag = false;
		Welfare welfare = new Welfare();
		welfare.userId = this.userId;
		ProtocolUtil pro = new ProtocolUtil("userProductReceiveListAction",
				welfare);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						if (ListFlag) {
							entities.clear();
						}
						// Paging data and records come from separate parts of the response:
						// getPage holds the count and getResult a top-level array.
						JSONObject po = new JSONObject(respone.getPage());
						totalCount = po.getInt("totalCount");
						JSONArray jar = new JSONArray(respone.getResult());
						// An empty page neither creates the adapter nor calls onLoad. The
						// indicators are still stopped further down.
						if (jar.length() != 0) {
							for (int i = 0; i < jar.length(); i++) {
								JSONObject jo = jar.getJSONObject(i);
								WelfareEntity entity = new WelfareEntity();
								if (jo.has("membNum")) {
									entity.setMembNum(jo.getString("membNum"));
								}
								if (jo.has("transAmount")) {
									// Amounts are shown with a leading plus, so "5" becomes "+5".
									entity.setTransAmount("+"
											+ jo.getString("transAmount"));
								}
								if (jo.has("sysDate")) {
									entity.setSysDate(jo.getString("sysDate"));
								}
								if (jo.has("prodName")) {
									entity.setProdName(jo.getString("prodName"));
								}
								if (jo.has("transMoney")) {
									entity.setTransMoney(jo
											.getString("transMoney"));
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
							// setAdapter must run before onLoad, which notifies the adapter and
							// would fail while it is null.
							setAdapter();
							onLoad();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The adapter stays null until some non-empty page has arrived, so it is checked
				// here.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				xListView.stopRefresh();
				xListView.stopLoadMore();
				if (entities.size() < 1) {
					// Sizes the no-data image to 40% of screen width and 30% of screen height.
					iv_nodata.getLayoutParams().width = (int) (statusWight * 0.4);
					iv_nodata.getLayoutParams().height = (int) (statusHeight * 0.3);
					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}
		}).setData(pro.getJsonString(currentPageIndex, pageSizeIndex)).start();
	}

	@Override
	public void onRefresh() {
		currentPageIndex = 1;
		mHintFlag = true;
		ListFlag = true;
		// currentPageIndex was just set to 1, and a known positive totalCount gives at least one
		// page, so a refresh always requests again.
		if (totalCount > 0 && currentPageIndex > Math.ceil((double) totalCount / pageSizeIndex)) {
			xListView.stopRefresh();
			xListView.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			welfareFuLiIn();
		}
	}

	@Override
	public void onLoadMore() {
		currentPageIndex++;
		mHintFlag = true;
		ListFlag = false;
		// With totalCount 25 and 10 rows there are ceil(2.5) = 3 pages, so page 4 stops here. The
		// page number keeps its raised value until a refresh resets it.
		if (currentPageIndex > Math.ceil((double) totalCount / pageSizeIndex)) {
			xListView.stopLoadMore();
			xListView.mFooterView.mHintView.setText("已经是最后一条了");
		} else {
			welfareFuLiIn();
		}
	}

	/**
	 * Only called after setAdapter, because it assumes the adapter exists.
	 */
	private void onLoad() {
		adapter.notifyDataSetChanged();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * Shows msg as a short toast over the host activity.
	 */
	protected void toastInfo(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
