/*
 * A ScrollView that passes each scroll change to an optional listener and lets PullToRefreshLayout
 * pull only at its top or bottom edge.
 */
package cn.pridalio.youjifu.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** ScrollView inside a PullToRefreshLayout; reports its scrolling to an OnScrollListener. */
public class PullableScrollView extends ScrollView implements Pullable {

	public interface OnScrollListener {
		void onScrollChanged(View view, int l, int t, int oldl, int oldt);
	}

	/**
	 * Optional; when it is null, scroll changes are simply not forwarded.
	 */
	private OnScrollListener onScrollListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call keeps ScrollView's own handling; the listener is notified after it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean canPullDown() {
		// At or above the top counts as the top.
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		// At the bottom once scrollY reaches content height minus view height: content 1500 in a
		// 1000 px view needs scrollY ≥ 500. With no child, pulling up is always allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
