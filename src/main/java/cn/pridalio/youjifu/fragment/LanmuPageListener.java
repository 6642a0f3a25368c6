/*
 * Moves the lit dot of the column pager to the selected page, remembering the lit dot in the
 * fragment's firstNavDot so the next selection can dim it; the scroll events do nothing.
 */
package cn.pridalio.youjifu.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;

/** Page change of the column pager: its dot is lit, the previous one put out. */
class LanmuPageListener implements ViewPager.OnPageChangeListener {
	private final FragmentHome fragment;

	LanmuPageListener(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A page with no dot of its own changes nothing, so the dot lit before stays lit.
		if (position < fragment.navDots.size()) {
			if (fragment.firstNavDot != null) {
				fragment.firstNavDot.setImageResource(R.drawable.gunye);
			}
			ImageView dot = fragment.navDots.get(position);
			dot.setImageResource(R.drawable.gunye_click);
			fragment.firstNavDot = dot;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
