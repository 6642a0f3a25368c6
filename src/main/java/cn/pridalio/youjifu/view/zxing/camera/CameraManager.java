package cn.pridalio.youjifu.view.zxing.camera;

import java.io.IOException;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.widget.Button;

/**
 * The scanner's camera: opens it onto the preview surface, hands single preview frames to the
 * decoder, switches the torch and tells where the framing square lies on screen.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
	private final Context context;
	private Camera camera;
	private boolean previewing;
	private boolean torchOn;

	public CameraManager(Context context) {
		this.context = context;
	}

	/** Opens the camera and starts the preview on holder. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
		camera.setDisplayOrientation(90);
		startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Asks for the next preview frame; it arrives at handler as message `what` with the YUV data
	 * as obj and the frame width/height as arg1/arg2.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null || !previewing) {
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}

	/** Turns the torch on or off and names the next action on the button. */
	public void switchFlashLight(Button button) {
		if (camera == null) {
			return;
		}
		torchOn = !torchOn;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		button.setText(torchOn ? "关闭闪光灯" : "打开闪光灯");
	}

	/** The framing square on screen: centred, 5/8 of the screen's shorter side. */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 3;
		return new Rect(left, top, left + side, top + side);
	}
}
