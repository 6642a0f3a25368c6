package cn.pridalio.youjifu.fragment;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-up on a date page of the film's cinemas: the page holds all of the day's cinemas, so there is no more to load. */
class Cinema2LoadMoreTask extends NoMoreToLoadTask {

	Cinema2LoadMoreTask(Fragment_Cinema_2 fragment, PullToRefreshLayout refreshLayout) {
		super(refreshLayout);
	}
}
