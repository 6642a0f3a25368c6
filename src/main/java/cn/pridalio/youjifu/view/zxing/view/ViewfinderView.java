/*
 * Repaints from the CameraManager's framing rectangle on every draw. Four translucent bands cover
 * the screen around the square, short thick bars mark its corners, and a three-pixel line steps
 * down inside it. Each draw schedules the next redraw of the square alone, so the line keeps
 * moving while the view is shown. drawViewfinder puts the line back at the top.
 */
package cn.pridalio.youjifu.view.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import cn.pridalio.youjifu.view.zxing.camera.CameraManager;

/**
 * Overlay over the camera preview: darkens everything outside the framing square, draws its
 * corners and a scan line moving down it.
 */
public final class ViewfinderView extends View {
	private static final long ANIMATION_DELAY = 20;
	private static final int MASK = 0x60000000, FRAME = 0xff29c191;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;
	/**
	 * -1 lies above any frame top, so the next draw puts the line at frame.top.
	 */
	private int lineTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/** Starts the overlay afresh (after a result, when scanning restarts). */
	public void drawViewfinder() {
		lineTop = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth(), height = getHeight();
		paint.setColor(MASK);
		// The top band, the left and right bands beside the square and the bottom band together
		// cover everything except the square.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setColor(FRAME);
		// Corner bars are a tenth of the side long and 8 px thick, so a 600 px square gets 60 px
		// bars.
		int len = frame.width() / 10, w = 8;
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
		canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
		// Steps 5 px per draw and jumps back to the top once it is within 4 px of the bottom or
		// outside the square.
		lineTop = lineTop < frame.top || lineTop >= frame.bottom - 4 ? frame.top : lineTop + 5;
		canvas.drawRect(frame.left + w, lineTop, frame.right - w, lineTop + 3, paint);
		// Only the square is invalidated, 20 ms later, which gives about 50 frames a second.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
