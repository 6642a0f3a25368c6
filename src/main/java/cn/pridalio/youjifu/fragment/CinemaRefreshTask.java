package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-down on the cinema page: the cinemas are asked for again. */
class CinemaRefreshTask implements Runnable {
	private final Fragment_Cinema fragment;
	private final PullToRefreshLayout refreshLayout;

	CinemaRefreshTask(Fragment_Cinema fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		fragment.requestCinemas();
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
}
