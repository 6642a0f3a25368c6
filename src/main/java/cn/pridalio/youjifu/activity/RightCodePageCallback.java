/*
 * Applies one page of codes to the card screen and ends the pull gesture that asked for it. The
 * event given at construction decides whether the list is replaced or extended, and which finish
 * call the layout gets. The ok flag survives exceptions, so the layout is told FAIL even when
 * parsing throws.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.RightCodeEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/**
 * Reply of bill/findRightCodePage.htm (data.list, data.totalRecord): a page of the card's codes;
 * event null or "onRefresh" starts the list again, "onLoadMore" adds to it (a failed one goes back a page).
 */
class RightCodePageCallback implements CallBack {
	private final MyCardDetailsActivity activity;
	private final String event;

	RightCodePageCallback(MyCardDetailsActivity activity, String event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		boolean ok = false;
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JSONObject data = reply.getJSONObject("data");
				ArrayList<RightCodeEntity> codes = activity.gson.fromJson(data.getJSONArray("list").toString(),
						new TypeToken<ArrayList<RightCodeEntity>>() {
						}.getType());
				// Any event other than onLoadMore, null included, replaces the list rather than
				// adding to it.
				if (!"onLoadMore".equals(event)) {
					activity.rightCodeList.clear();
				}
				activity.rightCodeList.addAll(codes);
				// pageCount receives the server's totalRecord unchanged, and 0 when that field is
				// absent.
				activity.pageCount = data.optInt("totalRecord");
				activity.adapter.notifyDataSetChanged();
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int state = ok ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL;
		// With a null event, neither finish method is called.
		if ("onRefresh".equals(event)) {
			activity.refreshLayout.refreshFinish(state);
		} else if ("onLoadMore".equals(event)) {
			if (!ok) {
				// A failed load-more steps page back by one (for example 3 to 2), so that page
				// does not count as fetched.
				activity.page--;
			}
			activity.refreshLayout.loadMoreFinish(state);
		}
	}
}
