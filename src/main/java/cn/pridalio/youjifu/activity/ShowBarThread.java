package cn.pridalio.youjifu.activity;

/** Slides the pay bar of the seat screen up to its full height, a step every 10 ms. */
class ShowBarThread extends Thread {
	private final SeatSelectionActivity activity;

	ShowBarThread(SeatSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int step = 1; step <= 10; step++) {
			final int height = activity.bottomBarHeight * step / 10;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.bottomBarParams.height = height;
					activity.payBar.requestLayout();
				}
			});
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
