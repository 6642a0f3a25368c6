package cn.pridalio.youjifu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** ScrollView moved only by code (fullScroll, smoothScrollTo); it ignores the user's touches. */
public class NotTouchScrollView extends ScrollView {

	public NotTouchScrollView(Context context) {
		super(context);
	}

	public NotTouchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
