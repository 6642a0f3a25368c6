/*
 * Lists the records of the user's point account in a pull-to-refresh XListView, ten to a page.
 * Loading takes two steps: getAccount asks "userPointAction" for the accounts and keeps the first
 * account number, then getHistory asks "userPointHistoryAction" for page currentPage of that
 * account's records. The records collect in entityList, which the adapter shows; page 1 replaces
 * them and later pages append. onRefresh and onLoadMore set currentPage before each request, a
 * failed later page moves it back, and totalCount from the reply decides whether loading more
 * stays enabled.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;

import cn.pridalio.youjifu.adapter.JiXinAdapter;
import cn.pridalio.youjifu.entity.StarHistoryEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.XingJiFen;
import cn.pridalio.youjifu.protocol.entity.XingJiFenLiuShui;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * U-coin records: the top-ups and spendings of the user's U-coin account, 10 a page
 * ("userPointAction" gives the account, "userPointHistoryAction" its records).
 */
public class UPointStarActivity_jilu extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Sent with currentPage through getJsonString as the page size.
	 */
	private static final int PAGE_SIZE = 10;

	private XListView lv_jilu;
	private JiXinAdapter adapter;
	private final ArrayList<StarHistoryEntity> entityList = new ArrayList<StarHistoryEntity>();
	/**
	 * Stays null until an account reply arrives; onRefresh checks it to choose which request to
	 * send.
	 */
	private String acountNo;
	/**
	 * Pages are counted from 1.
	 */
	private int currentPage = 1;
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_point_star_jilu);
		MyTitleView title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(R.string.jiao_yi_ji_lu);
		title.setTitleLeftButton(this);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		lv_jilu = (XListView) findViewById(R.id.lv_jixin_xinxi);
		lv_jilu.setXListViewListener(this);
		// Load-more stays off until a reply reports more records than the list holds.
		lv_jilu.setPullLoadEnable(false);
		adapter = new JiXinAdapter(this, entityList);
		lv_jilu.setAdapter(adapter);
		getAccount();
	}

	/** the U-coin account of the user, whose number the records are asked by */
	private void getAccount() {
		mHint.show();
		XingJiFen entity = new XingJiFen();
		entity.userId = userInfoEnity.getUserId();
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if (isOk(respone)) {
					try {
						JSONArray ja = new JSONArray(respone.getResult());
						// When the account array is empty, no history is requested and the list
						// stays empty.
						if (ja.length() > 0) {
							acountNo = ja.getJSONObject(0).getString("acountNo");
							getHistory();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(new ProtocolUtil("userPointAction", entity).getJsonString()).start();
	}

	private void getHistory() {
		XingJiFenLiuShui entity = new XingJiFenLiuShui();
		entity.userId = userInfoEnity.getUserId();
		entity.acountNo = acountNo;
		ProtocolUtil pro = new ProtocolUtil("userPointHistoryAction", entity);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if (isOk(respone)) {
					try {
						// If the page object or the result array cannot be parsed, the
						// JSONException ends this page in the catch below.
						totalCount = new JSONObject(respone.getPage()).getInt("totalCount");
						// Page 1 replaces the list; later pages append to it.
						if (currentPage == 1) {
							entityList.clear();
						}
						JSONArray ja = new JSONArray(respone.getResult());
						for (int i = 0; i < ja.length(); i++) {
							entityList.add(parse(ja.getJSONObject(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Moving the page back makes the next load-more ask for the same page
						// again. For example, a load-more from 2 to 3 that fails returns
						// currentPage to 2. Page 1 is never lowered.
						if (currentPage > 1) currentPage--;
					}
				} else if (currentPage > 1) {
					currentPage--;
				}
				// With totalCount 25, two pages (20 rows) keep load-more on; after the third page
				// (25 rows) it turns off.
				lv_jilu.setPullLoadEnable(entityList.size() < totalCount);
				adapter.notifyDataSetChanged();
				// Both are stopped on every reply, because the callback does not know which
				// gesture started the request.
				lv_jilu.stopRefresh();
				lv_jilu.stopLoadMore();
			}
		}).setData(pro.getJsonString(currentPage, PAGE_SIZE)).start();
	}

	private static boolean isOk(ResultEnity respone) {
		// Both "000000" and "0000" are taken as success.
		return "000000".equals(respone.getCode()) || "0000".equals(respone.getCode());
	}

	/**
	 * Keys that are missing leave their fields unset. A non-numeric transCount throws, and that
	 * drops the whole page in getHistory's catch.
	 */
	private static StarHistoryEntity parse(JSONObject jo) throws JSONException {
		StarHistoryEntity entity = new StarHistoryEntity();
		if (jo.has("transAmount")) entity.setTransAmount(jo.getString("transAmount"));
		if (jo.has("transChanlNo")) entity.setTransChanlNo(jo.getString("transChanlNo"));
		if (jo.has("transChanlNoName")) entity.setTransChanlNoName(jo.getString("transChanlNoName"));
		if (jo.has("transCode")) entity.setTransCode(jo.getString("transCode"));
		if (jo.has("transCodeName")) entity.setTransCodeName(jo.getString("transCodeName"));
		if (jo.has("transCount")) entity.setTransCount(jo.getInt("transCount"));
		if (jo.has("transDate")) entity.setTransDate(jo.getString("transDate"));
		if (jo.has("transStatus")) entity.setTransStatus(jo.getString("transStatus"));
		return entity;
	}

	@Override
	public void onRefresh() {
		// A refresh always goes back to page 1. If the account number never arrived, the account
		// request is retried first.
		currentPage = 1;
		if (acountNo != null) {
			getHistory();
		} else {
			getAccount();
		}
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; getHistory lowers it again if the reply fails.
		currentPage++;
		getHistory();
	}
}
