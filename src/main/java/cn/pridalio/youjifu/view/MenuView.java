package cn.pridalio.youjifu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the "my cars" list: the car number, with an "unbind" button revealed by swiping
 * the row left. Opening it calls onSwipeOpen(carNo); the button calls onUnbind(carNo).
 */
public class MenuView extends LinearLayout {

	public interface SwipeCallback {
		void onSwipeOpen(String carNo);

		void onUnbind(String carNo);
	}

	private final String carNo;
	private final int menuWidth;
	private SwipeCallback callback;
	private float downX;
	private int downScroll;

	public MenuView(Context context, String carNo) {
		super(context);
		this.carNo = carNo;
		float density = context.getResources().getDisplayMetrics().density;
		menuWidth = (int) (80 * density);
		int height = (int) (56 * density);
		TextView number = new TextView(context);
		number.setText(carNo);
		number.setGravity(Gravity.CENTER_VERTICAL);
		number.setPadding((int) (16 * density), 0, 0, 0);
		addView(number, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		TextView unbind = new TextView(context);
		unbind.setText("解绑");
		unbind.setGravity(Gravity.CENTER);
		unbind.setTextColor(0xffffffff);
		unbind.setBackgroundColor(0xffe04a4a);
		unbind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();
				if (callback != null) {
					callback.onUnbind(MenuView.this.carNo);
				}
			}
		});
		addView(unbind, new LayoutParams(menuWidth, height));
	}

	public String getCarNo() {
		return carNo;
	}

	public void setMenuCallBack(SwipeCallback callback) {
		this.callback = callback;
	}

	public boolean isExpanded() {
		return getScrollX() > 0;
	}

	public void collapse() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downScroll = getScrollX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > menuWidth / 8;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			scrollTo(Math.max(0, Math.min(menuWidth, downScroll - (int) (ev.getX() - downX))), 0);
			break;
		default:
			boolean open = getScrollX() > menuWidth / 2;
			scrollTo(open ? menuWidth : 0, 0);
			if (open && downScroll == 0 && callback != null) {
				callback.onSwipeOpen(carNo);
			}
			break;
		}
		return true;
	}
}
