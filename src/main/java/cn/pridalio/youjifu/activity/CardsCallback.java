/*
 * Writes a page of cards into the static MyCardActivity.cardVolumes, which the adapter shows, and
 * switches between two empty-state layouts. rl_nodata marks a successful empty list, and
 * rl_nodata_a marks a failure with nothing listed.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.protocol.netEntity.NetCardEntity;

/**
 * Reply of bill/findRightsByUserId.htm for the card list (as FragmentCard.CardListCallback):
 * refreshType null replaces the list, "onRefresh"/"onLoadMore" finish the pull (a failed load-more
 * goes back a page).
 */
class CardsCallback implements CallBack {
	private final MyCardActivity activity;
	private final String refreshType;

	CardsCallback(MyCardActivity activity, String refreshType) {
		this.activity = activity;
		this.refreshType = refreshType;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		// Stays true unless the reply parsed with code "0000"; it decides whether a load-more
		// gives its page back.
		boolean failed = true;
		try {
			NetCardEntity netEntity = activity.gson4.fromJson(entString, NetCardEntity.class);
			if (serviceSuccessful && "0000".equals(netEntity.getResultCode())) {
				failed = false;
				CardVolumeEntity[] rights = netEntity.getData().getRightsList();
				// Every refreshType except "onLoadMore" clears the list, so both null and
				// "onRefresh" replace it.
				if (!"onLoadMore".equals(refreshType)) {
					MyCardActivity.cardVolumes.clear();
				}
				if (rights != null) {
					for (CardVolumeEntity right : rights) {
						MyCardActivity.cardVolumes.add(right);
					}
				}
				// The "没有新数据！" toast appears only on a pull-refresh that returns no rows.
				if ((rights == null || rights.length == 0) && "onRefresh".equals(refreshType)) {
					activity.showToast("没有新数据！");
				}
				activity.totalCount = netEntity.getData().getTotalRecord();
				activity.rl_nodata_a.setVisibility(View.GONE);
				activity.rl_nodata.setVisibility(MyCardActivity.cardVolumes.isEmpty() ? View.VISIBLE : View.GONE);
			} else if (MyCardActivity.cardVolumes.isEmpty()) {
				activity.rl_nodata.setVisibility(View.GONE);
				activity.rl_nodata_a.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			if (MyCardActivity.cardVolumes.isEmpty()) {
				activity.rl_nodata.setVisibility(View.GONE);
				activity.rl_nodata_a.setVisibility(View.VISIBLE);
			}
		}
		if ("onRefresh".equals(refreshType)) {
			activity.ptrl.refreshFinish(0);
		} else if ("onLoadMore".equals(refreshType)) {
			// A failed load-more of page 3 sets page back to 2, so the next pull asks for page 3
			// again.
			if (failed) {
				activity.page--;
			}
			activity.ptrl.loadMoreFinish(0);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
