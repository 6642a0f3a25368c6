package cn.pridalio.youjifu.view.seatview;

import android.view.View;

/**
 * Posted by SeatTableView on each touch: shows the current thumbnail and hides it once the last
 * touch is HIDE_DELAY ms old.
 */
class HideThumbRunnable implements Runnable {
	static final long HIDE_DELAY = 1000;
	private final SeatTableView view;

	HideThumbRunnable(SeatTableView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.thumbView == null) {
			return;
		}
		if (view.getBitMapThumView() != null) {
			view.thumbView.setImageBitmap(view.getBitMapThumView());
		}
		if (System.currentTimeMillis() - view.lastTouchTime >= HIDE_DELAY) {
			view.thumbView.setVisibility(View.GONE);
		}
	}
}
