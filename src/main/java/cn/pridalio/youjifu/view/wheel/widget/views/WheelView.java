/*
 * Lays out visibleItems fixed-height rows in a vertical LinearLayout and rebuilds them from the
 * adapter whenever the current item, the visible count or the adapter changes. The current item
 * sits in the middle row at full opacity. The view takes every touch for itself: a vertical drag
 * is summed in dragged and turned into whole-row steps through setCurrentItem, and a release with
 * no move before it picks the tapped row. Changing listeners hear each real change of currentItem;
 * scrolling listeners hear the start of a drag and every release.
 */
package cn.pridalio.youjifu.view.wheel.widget.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import cn.pridalio.youjifu.view.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Vertical wheel picker: shows visibleItems rows with the current item in the middle. Dragging
 * by one row's height moves the current item by one and tells the changing listeners.
 */
public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Row views keyed by adapter index and handed back to the adapter as convertView; cleared
	 * whenever the adapter changes.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final int rowHeight;
	private float lastY;
	/**
	 * Drag distance in pixels not yet turned into whole rows; its sign gives the direction.
	 */
	private float dragged;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		itemViews.clear();
		// Clamps the old index into the new items; with an empty adapter min gives -1 and max
		// lifts it to 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Moves to index (kept inside the items) and tells the changing listeners. */
	public void setCurrentItem(int index, boolean animated) {
		// Without an adapter, count is index + 1, so only a negative index is clamped (to 0).
		int count = adapter == null ? index + 1 : adapter.getItemsCount();
		int item = Math.max(0, Math.min(index, count - 1));
		// An unchanged index neither rebuilds nor notifies.
		if (item == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = item;
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Shows the rows around the current item; rows past either end stay blank. */
	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < visibleItems; i++) {
			// The current item sits in row visibleItems / 2: with 5 rows and current 0 the indices
			// are -2..2, so the top two rows are blank Views.
			int index = currentItem - visibleItems / 2 + i;
			View row;
			if (index < 0 || index >= adapter.getItemsCount()) {
				row = new View(getContext());
			} else {
				row = adapter.getItem(index, itemViews.get(index), this);
				itemViews.put(index, row);
			}
			row.setAlpha(index == currentItem ? 1f : 0.5f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every event here keeps touches from reaching the rows; taps are handled in
		// onTouchEvent instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			// Stops a parent, such as a scrolling container, from taking the gesture over.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero. With rowHeight 120, dragged 250 gives 2 rows and
			// leaves 10, and dragging down two rows moves the current item two back.
			int rows = (int) (dragged / rowHeight);
			if (rows != 0) {
				dragged -= rows * rowHeight;
				setCurrentItem(currentItem - rows);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With no MOVE the release counts as a tap. With 5 rows and rowHeight 120, y = 130 is
			// row 1, which selects current - 2 + 1. CANCEL takes the same path.
			if (!scrolling) {
				// a tap on a row selects it
				int row = (int) (event.getY() / rowHeight);
				setCurrentItem(currentItem - visibleItems / 2 + row);
			}
			scrolling = false;
			// Fires on every release, including after a tap that had no started call.
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
