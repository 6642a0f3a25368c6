package cn.pridalio.youjifu.activity;

/** Delayed redraw of the cinema screen's poster pager; afterwards a new redraw may be scheduled. */
class RefreshRunnable implements Runnable {
	private final FilmActivity_CinemaDetail activity;

	RefreshRunnable(FilmActivity_CinemaDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pager.invalidate();
		activity.canRefresh = true;
	}
}
