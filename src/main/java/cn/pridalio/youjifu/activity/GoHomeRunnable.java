package cn.pridalio.youjifu.activity;

/** A moment after the home screen is on top again, the payment result closes. */
class GoHomeRunnable implements Runnable {
	private final MyCar_Order_Pay_Success activity;

	GoHomeRunnable(MyCar_Order_Pay_Success activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
