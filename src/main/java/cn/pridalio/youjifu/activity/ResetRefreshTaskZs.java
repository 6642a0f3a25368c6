package cn.pridalio.youjifu.activity;

/** Three seconds after a manual QR refresh of the gift screen, refreshing is allowed again. */
class ResetRefreshTaskZs implements Runnable {
	private final MyCardDetailsActivity_1 activity;

	ResetRefreshTaskZs(MyCardDetailsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshEnabled = true;
	}
}
