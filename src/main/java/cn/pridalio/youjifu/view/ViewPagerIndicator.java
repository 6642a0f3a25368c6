package cn.pridalio.youjifu.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager: one title per page, the current one highlighted; a tap on a tab turns
 * to its page. On each page change the listener is told whether the address strip belongs on
 * screen: on every page but the first.
 */
public class ViewPagerIndicator extends LinearLayout {

	public interface AddressVisibilityListener {
		void setAddressVisible(boolean flag);
	}

	private static final int NORMAL = 0xff999999, SELECTED = 0xff29c191;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private AddressVisibilityListener addressListener;
	private ViewPager viewPager;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setDatas(ArrayList<String> titles) {
		removeAllViews();
		tabs.clear();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(page);
					}
				}
			});
			tabs.add(tab);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(viewPager != null ? viewPager.getCurrentItem() : 0);
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	public void setShowAddress(AddressVisibilityListener listener) {
		this.addressListener = listener;
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? SELECTED : NORMAL);
		}
		if (addressListener != null) {
			addressListener.setAddressVisible(position > 0);
		}
	}
}
