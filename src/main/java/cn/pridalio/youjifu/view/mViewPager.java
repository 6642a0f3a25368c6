/*
 * Watches each touch before the pager handles it. It records where a press began, and on a release
 * that stays within the system touch slop of that spot on both axes it reports the current page to
 * the listener. Every event is then passed on, so paging still works.
 */
package cn.pridalio.youjifu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** ViewPager that reports a tap (press and release without a drag) on the current page. */
public class mViewPager extends ViewPager {

	public interface ItemClickListener {
		void doClick(int position);
	}

	private ItemClickListener itemClickListener;
	private float downX, downY;
	private final int touchSlop;

	public mViewPager(Context context) {
		this(context, null);
	}

	public mViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction is compared unmasked, so a second finger's press or lift matches neither case.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && itemClickListener != null
				&& Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
			itemClickListener.doClick(getCurrentItem());
		}
		return super.dispatchTouchEvent(ev);
	}
}
