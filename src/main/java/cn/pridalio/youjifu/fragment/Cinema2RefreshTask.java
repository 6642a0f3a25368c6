package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-down on a date page of the film's cinemas: the page's cinemas (given by the screen) are listed again through the area filter. */
class Cinema2RefreshTask implements Runnable {
	private final Fragment_Cinema_2 fragment;
	private final PullToRefreshLayout refreshLayout;

	Cinema2RefreshTask(Fragment_Cinema_2 fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		fragment.filterByArea(fragment.areaId == null ? "0" : fragment.areaId);
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
}
