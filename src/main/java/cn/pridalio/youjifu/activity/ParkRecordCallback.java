/*
 * Applies a page of parking records to TingCheJiluActivity. A successful reply replaces the list,
 * or appends to it when action is "onLoadMore", and takes totalCount from data.totalRecord (0 if
 * missing). Whatever the reply, the adapter is then refreshed, the empty views are set and the
 * pull layout is told the result.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/**
 * Reply of park/parkRecordList.htm (data.list, data.totalRecord): a page of the car's parking records;
 * action null or "onRefresh" starts the list again, "onLoadMore" adds to it (a failed one goes back a page).
 */
class ParkRecordCallback implements CallBack {
	private final TingCheJiluActivity activity;
	private final String action;

	ParkRecordCallback(TingCheJiluActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		// ok becomes true only after every step parsed; since rows are parsed before the list is
		// cleared, any exception leaves the list as it was.
		boolean ok = false;
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				ArrayList<TingCheJiLuEntity> rows = activity.gson.fromJson(data.getJSONArray("list").toString(),
						new TypeToken<ArrayList<TingCheJiLuEntity>>() {
						}.getType());
				if (!"onLoadMore".equals(action)) {
					activity.records.clear();
				}
				activity.records.addAll(rows);
				activity.totalCount = data.optInt("totalRecord");
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.adapter.notifyDataSetChanged();
		// noDataAltLayout shows when the request failed and the list is empty, and noDataLayout
		// when it succeeded with no rows; with rows both are hidden.
		activity.noDataAltLayout.setVisibility(!ok && activity.records.isEmpty() ? View.VISIBLE : View.GONE);
		activity.noDataLayout.setVisibility(ok && activity.records.isEmpty() ? View.VISIBLE : View.GONE);
		int state = ok ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL;
		// With a null action, as on the first load, neither refreshFinish nor loadMoreFinish is
		// called.
		if ("onRefresh".equals(action)) {
			activity.refreshLayout.refreshFinish(state);
		} else if ("onLoadMore".equals(action)) {
			if (!ok) {
				// A failed load-more steps page back by one, e.g. from 3 to 2.
				activity.page--;
			}
			activity.refreshLayout.loadMoreFinish(state);
		}
	}
}
