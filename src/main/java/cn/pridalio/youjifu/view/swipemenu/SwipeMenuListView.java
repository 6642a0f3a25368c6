/*
 * Wraps the given adapter so that each row is a SwipeMenuLayout holding the adapter's view and a
 * menu built by the creator. onTouchEvent watches for horizontal drags on a row. A drag scrolls
 * the row to reveal the menu, and on release the row opens fully or closes. Only one row stays
 * open at a time: touching another row closes it. Menu taps come back through onMenuClick, which
 * closes the row and calls the listener.
 */
package cn.pridalio.youjifu.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import cn.pridalio.youjifu.view.XListView.XListView;

/**
 * XListView (pull to refresh / load more) whose rows can be swiped left to reveal the menu made
 * by the SwipeMenuCreator; a tap on a menu button calls onMenuItemClick(row, menu, button).
 */
public class SwipeMenuListView extends XListView {

	/** The refresh listener of XListView, under this class's name. */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Row under the current gesture's ACTION_DOWN; it is null off rows or on rows that are not
	 * SwipeMenuLayout.
	 */
	private SwipeMenuLayout touchedRow;
	/**
	 * The row left open by the last swipe; it is closed when another row is touched or a menu
	 * button is tapped.
	 */
	private SwipeMenuLayout openRow;
	private float downX, downY;
	/**
	 * The row's scroll at touch down, so a drag continues from a row that is already open.
	 */
	private int downScroll;
	private boolean swiping;
	private final int touchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Horizontal movement needed before a drag counts as a swipe: 8 dp in pixels.
		touchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Every call except getView is passed straight to the given adapter, so counts, ids, view
		// types and data-change notices stay the adapter's own.
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SwipeMenuLayout row;
				// A recycled row is reused only if it was built by the current creator; otherwise
				// a new row is made with a freshly created menu.
				if (convertView instanceof SwipeMenuLayout && ((SwipeMenuLayout) convertView).creator == menuCreator) {
					row = (SwipeMenuLayout) convertView;
					// The adapter gets the row's previous content as its convertView, so it can
					// recycle its own views.
					row.setContent(adapter.getView(position, row.content, parent));
				} else {
					SwipeMenu menu = new SwipeMenu();
					if (menuCreator != null) {
						menuCreator.create(menu);
					}
					row = new SwipeMenuLayout(getContext(), menu, SwipeMenuListView.this);
					row.creator = menuCreator;
					row.setContent(adapter.getView(position, null, parent));
				}
				row.position = position;
				// Recycled rows may still be scrolled open, so each one is shown closed.
				row.swipeTo(0);
				return row;
			}
		});
	}

	void onMenuClick(SwipeMenuLayout row, int index) {
		row.swipeTo(0);
		openRow = null;
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Off any row, pointToPosition returns INVALID_POSITION, and getChildAt then yields
			// null, so touchedRow ends up null.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (openRow != null && openRow != touchedRow) {
				openRow.swipeTo(0);
				openRow = null;
			}
			downScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A swipe starts only after the horizontal movement exceeds both the slop and the
			// vertical movement, so vertical list scrolling still works.
			if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
			}
			if (swiping) {
				// Dragging left increases the scroll: downScroll 0 with dx -100 gives
				// swipeTo(100).
				touchedRow.swipeTo(downScroll - (int) dx);
				return true;
			}
			break;
		default:
			if (swiping) {
				swiping = false;
				// The row opens only if more than half the menu is shown: with a 240 px menu, 130
				// opens it to 240 and 100 closes it.
				boolean open = touchedRow.getScrollX() > touchedRow.menuWidth() / 2;
				touchedRow.swipeTo(open ? touchedRow.menuWidth() : 0);
				openRow = open ? touchedRow : null;
				// The list gets a cancel instead of the real release, so the swipe does not end in
				// a row click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
