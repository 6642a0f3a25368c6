package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on the cinema page: the list comes whole, so there is no more to load. */
class CinemaLoadMoreTask extends NoMoreToLoadTask {

	CinemaLoadMoreTask(Fragment_Cinema fragment, PullToRefreshLayout refreshLayout) {
		super(refreshLayout);
	}
}
