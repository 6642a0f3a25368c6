/*
 * Lets PullToRefreshLayout pull a ListView down only when its first row is fully shown, and up
 * only when its last row is fully shown.
 */
package cn.pridalio.youjifu.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView inside a PullToRefreshLayout. */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty adapter or a list with no laid-out rows allows pulling both ways.
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		// The top of row 0 must be at or below the list's top edge.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		// The last adapter row must be on screen, with its bottom inside the list's measured
		// height.
		return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getMeasuredHeight();
	}
}
