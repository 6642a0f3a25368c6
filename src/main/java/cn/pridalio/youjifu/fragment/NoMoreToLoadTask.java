package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on a page whose list comes whole: there is no more to load, the pull-up just ends. */
class NoMoreToLoadTask implements Runnable {
	private final PullToRefreshLayout refreshLayout;

	NoMoreToLoadTask(PullToRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
