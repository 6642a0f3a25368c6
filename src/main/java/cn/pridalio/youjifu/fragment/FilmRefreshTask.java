package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-down on the films page: the films are asked for again. */
class FilmRefreshTask implements Runnable {
	private final Fragment_Film fragment;
	private final PullToRefreshLayout refreshLayout;

	FilmRefreshTask(Fragment_Film fragment, PullToRefreshLayout refreshLayout) {
		this.fragment = fragment;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		fragment.requestFilms();
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
}
