/*
 * Pages a ViewPager through a fixed list of prebuilt views, each page's key object being the view
 * itself, which isViewFromObject checks by identity. With the activity constructor, tapping any
 * page finishes that activity.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.pridalio.youjifu.FilmActivity_FilmDetail_images;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	public Context context;
	private ArrayList<View> mOrderList;
	private FilmActivity_FilmDetail_images filmActivity_FilmDetail_images;

	public ViewPagerAdapter(ArrayList<View> orderList) {
		mOrderList = orderList;
	}

	public ViewPagerAdapter(ArrayList<View> orderList, FilmActivity_FilmDetail_images filmActivity_FilmDetail_images) {
		mOrderList = orderList;
		this.filmActivity_FilmDetail_images = filmActivity_FilmDetail_images;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so before it is added to the pager every child of its
		// current parent is removed, not only this view.
		ViewGroup parent = (ViewGroup) mOrderList.get(position).getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		((ViewPager) container).addView(mOrderList.get(position), 0);
		if (filmActivity_FilmDetail_images != null) {
			mOrderList.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filmActivity_FilmDetail_images.finish();
				}
			});
		}
		
		return mOrderList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
		return POSITION_NONE;
	}

}
