package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the films page: the list comes whole, so there is no more to load. */
class FilmLoadMoreTask implements Runnable {
	private final Fragment_Film fragment;
	private final PullToRefreshLayout refreshLayout;

	FilmLoadMoreTask(Fragment_Film fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
