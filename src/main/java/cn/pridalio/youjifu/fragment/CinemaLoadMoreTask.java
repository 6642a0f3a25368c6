package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the cinema page: the list comes whole, so there is no more to load. */
class CinemaLoadMoreTask implements Runnable {
	private final Fragment_Cinema fragment;
	private final PullToRefreshLayout refreshLayout;

	CinemaLoadMoreTask(Fragment_Cinema fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
