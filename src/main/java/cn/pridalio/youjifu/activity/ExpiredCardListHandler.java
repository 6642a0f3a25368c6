/*
 * Parses the expired-card reply into NetCardEntity with the activity's Gson. It fills cardList,
 * updates totalCount and the two empty-state layouts, ends the pull gesture named by refreshType
 * and refreshes the adapter. The loading dialog is dismissed first, whatever the outcome.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.protocol.netEntity.NetCardEntity;

/**
 * Reply of bill/findAccountExpriedByUserId.htm for the expired-card list:
 * refreshType null replaces the list, "onRefresh"/"onLoadMore" finish the pull (a failed load-more
 * goes back a page).
 */
class ExpiredCardListHandler implements CallBack {
	private final ExpiredCardActivity activity;
	private final String refreshType;

	ExpiredCardListHandler(ExpiredCardActivity activity, String refreshType) {
		this.activity = activity;
		this.refreshType = refreshType;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		// Stays true on a non-"0000" code or a parse exception. A failed load-more then steps
		// pageIndex back, so the same page is asked for next time.
		boolean failed = true;
		try {
			NetCardEntity netEntity = activity.gson.fromJson(entString, NetCardEntity.class);
			if (serviceSuccessful && "0000".equals(netEntity.getResultCode())) {
				failed = false;
				CardVolumeEntity[] rights = netEntity.getData().getRightsList();
				// Load-more appends. Any other type, null included, replaces the list.
				if (!"onLoadMore".equals(refreshType)) {
					activity.cardList.clear();
				}
				if (rights != null) {
					for (CardVolumeEntity right : rights) {
						activity.cardList.add(right);
					}
				}
				// Only a pull-down refresh that returns no rows tells the user there is nothing
				// new.
				if ((rights == null || rights.length == 0) && "onRefresh".equals(refreshType)) {
					activity.showToast("没有新数据！");
				}
				activity.totalCount = netEntity.getData().getTotalRecord();
				activity.noDataLayoutAlt.setVisibility(View.GONE);
				// noDataLayout marks a successful but empty result. noDataLayoutAlt marks a
				// failure with nothing already listed.
				activity.noDataLayout.setVisibility(activity.cardList.isEmpty() ? View.VISIBLE : View.GONE);
			} else if (activity.cardList.isEmpty()) {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.noDataLayoutAlt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			if (activity.cardList.isEmpty()) {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.noDataLayoutAlt.setVisibility(View.VISIBLE);
			}
		}
		if ("onRefresh".equals(refreshType)) {
			activity.refreshLayout.refreshFinish(0);
		} else if ("onLoadMore".equals(refreshType)) {
			if (failed) {
				activity.pageIndex--;
			}
			activity.refreshLayout.loadMoreFinish(0);
		}
		// Runs in every case, so the list always shows whatever cardList now holds.
		activity.adapter.notifyDataSetChanged();
	}
}
