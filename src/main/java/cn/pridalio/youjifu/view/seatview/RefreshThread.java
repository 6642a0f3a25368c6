package cn.pridalio.youjifu.view.seatview;

/**
 * Started by SeatTableView when a touch ends: waits until the last touch is old enough, then
 * posts a HideThumbRunnable that refreshes and hides the thumbnail.
 */
class RefreshThread extends Thread {
	private final SeatTableView view;

	RefreshThread(SeatTableView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			while (System.currentTimeMillis() - view.lastTouchTime < HideThumbRunnable.HIDE_DELAY) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			return;
		}
		view.post(new HideThumbRunnable(view));
	}
}
