package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on a date page of the film's cinemas: the page holds all of the day's cinemas, so there is no more to load. */
class Cinema2LoadMoreTask implements Runnable {
	private final Fragment_Cinema_2 fragment;
	private final PullToRefreshLayout refreshLayout;

	Cinema2LoadMoreTask(Fragment_Cinema_2 fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
