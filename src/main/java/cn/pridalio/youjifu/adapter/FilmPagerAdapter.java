package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A pager over ready-made page views (home banners, car cards, film posters): MyAdapter's job.
 */
public class FilmPagerAdapter extends MyAdapter {

	public FilmPagerAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
