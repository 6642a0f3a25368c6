package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the films page: the list comes whole, so there is no more to load. */
class FilmLoadMoreTask extends NoMoreToLoadTask {

	FilmLoadMoreTask(Fragment_Film fragment, PullToRefreshLayout refreshLayout) {
		super(refreshLayout);
	}
}
