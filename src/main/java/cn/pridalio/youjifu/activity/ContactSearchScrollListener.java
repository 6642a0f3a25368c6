/*
 * Moves the phone-contacts header as the list scrolls, using the list, section lookups and header
 * views stored on the search activity. currentPosition remembers the last top row, so the letter
 * is rewritten only when that row changes and not on every scroll event.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** Scrolling the phone's contacts: the letter bar at the top names the section on top and is pushed up by the next one. */
class ContactSearchScrollListener implements AbsListView.OnScrollListener {
	private final MyContactsActivity_2 activity;

	ContactSearchScrollListener(MyContactsActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// When the top row is past the last contact, there is no section to look up, so the header
		// is left untouched.
		if (firstVisibleItem >= activity.contactList.size()) {
			return;
		}
		int section = activity.getSectionForPosition(firstVisibleItem);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
		if (firstVisibleItem != activity.currentPosition) {
			params.topMargin = 0;
			activity.titleLayout.setLayoutParams(params);
			// getSectionForPosition returns the letter as an int, which is turned back into a
			// one-character string here.
			activity.tvCatalog.setText(String.valueOf((char) section));
		}
		if (firstVisibleItem + 1 < activity.contactList.size()) {
			int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
			View child = view.getChildAt(0);
			if (activity.getPositionForSection(nextSection) == firstVisibleItem + 1 && child != null) {
				int titleHeight = activity.titleLayout.getHeight();
				// This applies only when the row below the top starts a new section. If the top
				// child's bottom is 10 and the header is 30 high, the margin is -20 and the header
				// rides up with the child. Otherwise the margin is 0.
				params.topMargin = child.getBottom() < titleHeight ? child.getBottom() - titleHeight : 0;
				activity.titleLayout.setLayoutParams(params);
			}
		}
		activity.currentPosition = firstVisibleItem;
	}
}
