package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;

/** Pull-down on the show list of the cinema screen: the current film's shows are asked for again. */
class RefreshRunnable2 implements Runnable {
	private final FilmActivity_CinemaDetail activity;
	private final PullToRefreshLayout refreshLayout;

	RefreshRunnable2(FilmActivity_CinemaDetail activity, PullToRefreshLayout refreshLayout) {
		this.activity = activity;
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void run() {
		if (activity.currentFilm != null) {
			activity.plansByFilm.remove(activity.currentFilm);
			activity.loadPlans(activity.currentFilm);
		}
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
}
