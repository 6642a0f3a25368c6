/*
 * Parses a page of flow rows from data.list with the activity's Gson, fills flowList and records
 * totalRows. Whether or not that worked, it then refreshes the adapter, sets the two empty-state
 * layouts and ends the pull gesture named by action.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.CardUseLiuShuiEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/**
 * Reply of bill/findMyFlowByMerchandId.htm (data.list, data.totalRecord): a page of the card's
 * flow; action null or "onRefresh" starts the list again, "onLoadMore" adds to it.
 */
class FlowListCallback implements CallBack {
	private final MyCardDetailsActivity_LiuShui activity;
	private final String action;

	FlowListCallback(MyCardDetailsActivity_LiuShui activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		// Set only after the rows and total are stored. A parse error leaves it false, which the
		// code below treats as failure.
		boolean ok = false;
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				ArrayList<CardUseLiuShuiEntity> rows = activity.gson.fromJson(data.getJSONArray("list").toString(),
						new TypeToken<ArrayList<CardUseLiuShuiEntity>>() {
						}.getType());
				// Anything but load-more, null included, clears the list first.
				if (!"onLoadMore".equals(action)) {
					activity.flowList.clear();
				}
				activity.flowList.addAll(rows);
				// optInt gives 0 when totalRecord is missing.
				activity.totalRows = data.optInt("totalRecord");
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.flowAdapter.notifyDataSetChanged();
		// rlNoDataAlt shows for a failure with nothing listed, and rlNoData for a success that
		// returned nothing. With rows present, both are hidden.
		activity.rlNoDataAlt.setVisibility(!ok && activity.flowList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.rlNoData.setVisibility(ok && activity.flowList.isEmpty() ? View.VISIBLE : View.GONE);
		int state = ok ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL;
		// With action null, neither branch runs, so no gesture is finished.
		if ("onRefresh".equals(action)) {
			activity.refreshLayout.refreshFinish(state);
		} else if ("onLoadMore".equals(action)) {
			activity.refreshLayout.loadMoreFinish(state);
		}
	}
}
