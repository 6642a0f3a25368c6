/*
 * Backs a view pager with the fragment list held by the cinema activity. Each page and the page
 * count are read from that list on every call, so the adapter keeps no pages of its own.
 */
package cn.pridalio.youjifu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** One page per show date of the film's cinema list. */
class CinemaPagerAdapter extends FragmentPagerAdapter {
	private final FilmActivity_Cinema activity;

	CinemaPagerAdapter(FilmActivity_Cinema activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
