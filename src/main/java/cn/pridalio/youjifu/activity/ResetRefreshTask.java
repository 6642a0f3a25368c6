package cn.pridalio.youjifu.activity;

/** Three seconds after a manual QR refresh of the card screen, refreshing is allowed again. */
class ResetRefreshTask implements Runnable {
	private final MyCardDetailsActivity activity;

	ResetRefreshTask(MyCardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshEnabled = true;
	}
}
