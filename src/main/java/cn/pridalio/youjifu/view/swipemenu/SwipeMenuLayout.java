package cn.pridalio.youjifu.view.swipemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of SwipeMenuListView: the adapter's view at full width with the menu buttons to its
 * right, revealed by scrolling the row left.
 */
class SwipeMenuLayout extends LinearLayout {
	View content;
	final SwipeMenu menu;
	final LinearLayout menuView;
	int position;

	SwipeMenuLayout(Context context, SwipeMenu menu, final SwipeMenuListView list) {
		super(context);
		this.menu = menu;
		setOrientation(HORIZONTAL);
		menuView = new LinearLayout(context);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			ImageView button = new ImageView(context);
			button.setBackgroundDrawable(item.background);
			if (item.icon != 0) {
				button.setImageResource(item.icon);
			}
			button.setScaleType(ImageView.ScaleType.CENTER);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	void setContent(View view) {
		if (content == view) {
			return;
		}
		removeAllViews();
		content = view;
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	int menuWidth() {
		int width = 0;
		for (SwipeMenuItem item : menu.items) {
			width += item.width;
		}
		return width;
	}

	void swipeTo(int x) {
		scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
	}

	boolean isOpen() {
		return getScrollX() > 0;
	}
}
