/*
 * Posts one delayed finish of the activity on the main looper; each onActivity pushes it back and
 * shutdown cancels it.
 */
package cn.pridalio.youjifu.view.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanner after INACTIVITY_DELAY_MS without a scan. */
public final class InactivityTimer {
	/**
	 * 300000 ms, five minutes.
	 */
	static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	/** Restarts the countdown. */
	public void onActivity() {
		// Removing first keeps a single pending finisher.
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
