/*
 * Builds the decode hints once. When started, it prepares a looper, creates the DecodeHandler on
 * it and releases the latch so that callers of getHandler can post frames.
 */
package cn.pridalio.youjifu.view.zxing.decoding;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import android.os.Handler;
import android.os.Looper;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

/** Thread with its own looper on which preview frames are decoded. */
final class DecodeThread extends Thread {
	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	/** formats null or empty: every format zxing reads; characterSet null: its default. */
	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
		this.activity = activity;
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler; if interrupted first, it returns the
			// handler as it stands, possibly null, with the flag restored.
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// Counted down only after handler is assigned, so a released waiter sees it.
		ready.countDown();
		Looper.loop();
	}
}
