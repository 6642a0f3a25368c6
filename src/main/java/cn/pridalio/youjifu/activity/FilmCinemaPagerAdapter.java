package cn.pridalio.youjifu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The two pages of the film and cinema screen: films on show and cinemas. */
class FilmCinemaPagerAdapter extends FragmentPagerAdapter {
	private final FilmAndCinemaActivity activity;

	FilmCinemaPagerAdapter(FilmAndCinemaActivity activity, FragmentManager fm) {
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
