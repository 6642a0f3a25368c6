/*
 * Pages come from MyAdapter's instantiateItem. Each returned page then gets a click listener that
 * finishes the activity held as context, so tapping an image closes the viewer.
 */
package cn.pridalio.youjifu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Full-screen image pages; tapping a page closes the activity that shows them.
 */
public class ImagePagerAdapter extends MyAdapter {

	public ImagePagerAdapter(ArrayList<View> views, Activity activity) {
		super(activity, views);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cast relies on MyAdapter returning the page View itself.
		View view = (View) super.instantiateItem(container, position);
		// The constructor passes the Activity as MyAdapter's context, which is what lets the
		// listener cast context back to Activity.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		return view;
	}
}
