package cn.pridalio.youjifu.view.seattest.gesturedetectors;

import android.content.Context;

/**
 * The root seat map's pan detector: the same detector as view.seatview.gesture, with the
 * listener typed for this package.
 */
public class MoveGestureDetector extends cn.pridalio.youjifu.view.seatview.gesture.MoveGestureDetector {

	public static class SimpleOnMoveGestureListener
			extends cn.pridalio.youjifu.view.seatview.gesture.MoveGestureDetector.MoveListener {
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}

		@Override
		public boolean onMove(cn.pridalio.youjifu.view.seatview.gesture.MoveGestureDetector detector) {
			return onMove((MoveGestureDetector) detector);
		}
	}

	public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
		super(context, listener);
	}
}
