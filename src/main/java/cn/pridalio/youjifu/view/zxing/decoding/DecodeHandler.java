/*
 * Takes DECODE messages on the decode thread and wraps each YUV frame in a luminance source. It
 * runs zxing's MultiFormatReader with the hints from DecodeThread and answers the activity's
 * handler with DECODE_FAILED, or with DECODE_SUCCEEDED carrying the result and a thumbnail. QUIT
 * stops the thread's looper.
 */
package cn.pridalio.youjifu.view.zxing.decoding;

import java.util.Map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/** Runs on the decode thread: decodes preview frames and posts the outcome to the activity. */
final class DecodeHandler extends Handler {
	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.DECODE) {
			byte[] data = (byte[]) message.obj;
			// Uses the whole frame: offset 0,0, the full width and height from arg1/arg2, and no
			// mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, message.arg1,
					message.arg2, 0, 0, message.arg1, message.arg2, false);
			Result result = decode(reader, source);
			Handler target = activity.getHandler();
			// With no activity handler there is nobody to answer, so the frame is dropped.
			if (target == null) {
				return;
			}
			if (result == null) {
				target.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
			} else {
				// Thumbnail of the frame's luminance, sent as found[1] next to the result.
				Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
						source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				target.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, new Object[] { result, barcode })
						.sendToTarget();
			}
		} else if (message.what == CaptureActivityHandler.QUIT) {
			// Ends Looper.loop() in DecodeThread.run, so the thread finishes.
			Looper.myLooper().quit();
		}
	}

	/** The code in the frame, or null when none is found. */
	static Result decode(MultiFormatReader reader, PlanarYUVLuminanceSource source) {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on a hit and on a miss, so the reader starts each frame without the previous
			// frame's state.
			reader.reset();
		}
	}
}
