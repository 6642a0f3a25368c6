package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the show list of the cinema screen: a day's shows come in one piece, so there is no more to load. */
class LoadMoreRunnable implements Runnable {
	private final PullToRefreshLayout refreshLayout;

	LoadMoreRunnable(FilmActivity_CinemaDetail activity, PullToRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
