package cn.pridalio.youjifu.view.gesturepassword;

import android.content.Context;
import android.view.ViewGroup;

/** Square holder of the pattern pad (GestureDrawline), placed into a screen's container. */
public class GestureContentView extends ViewGroup {
	private final GestureDrawline drawline;

	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		drawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(drawline);
	}

	/** Adds this view to parent, filling its width. */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
		}
		int exact = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		drawline.measure(exact, exact);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		drawline.layout(0, 0, r - l, b - t);
	}

	/** Clears the drawn pattern after delayTime ms. */
	public void clearDrawlineState(long delayTime) {
		drawline.clearDrawlineState(delayTime);
	}
}
