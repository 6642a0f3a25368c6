package cn.pridalio.youjifu.view.seatview.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Pan detector: on each move it tells the listener how far the focus (the mean of all fingers)
 * moved since the previous event.
 */
public class MoveGestureDetector {

	/** Listener base; override onMove. */
	public static class MoveListener {
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	private final MoveListener listener;
	private final PointF focusDelta = new PointF();
	private PointF lastFocus;

	public MoveGestureDetector(Context context, MoveListener listener) {
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastFocus = null;
			return;
		}
		PointF focus = focus(event, action);
		if (action == MotionEvent.ACTION_MOVE && lastFocus != null) {
			focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
			listener.onMove(this);
		}
		lastFocus = focus;
	}

	/** Focus of the fingers that stay down (a lifting pointer is left out). */
	private static PointF focus(MotionEvent event, int action) {
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		return new PointF(x / n, y / n);
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}
}
