package cn.pridalio.youjifu.view.zxing.decoding;

import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * The scanner's state machine on the UI thread: asks the camera for a frame, has the decode
 * thread read it, asks again after a miss, and hands a found code to the activity. Message
 * RESTART_PREVIEW (8) starts scanning again after a result.
 */
public final class CaptureActivityHandler extends Handler {
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int QUIT = 4;
	public static final int RESTART_PREVIEW = 8;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private boolean scanning;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			scanning = false;
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
			break;
		case DECODE_FAILED:
			if (scanning) {
				activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		}
	}

	private void restartPreviewAndDecode() {
		if (!scanning) {
			scanning = true;
			activity.getCameraManager().startPreview();
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.drawViewfinder();
		}
	}

	/** Stops scanning and the decode thread (waits up to half a second for it). */
	public void quitSynchronously() {
		scanning = false;
		activity.getCameraManager().stopPreview();
		decodeThread.getHandler().sendEmptyMessage(QUIT);
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
