/*
 * Shows a set of images in a swipeable pager, one page per URL from the "urls" extra, opening at
 * the page given by the "position" extra. onCreate reads both extras, builds a page view for each
 * URL, then hands the pages to the pager; a missing extra or any other exception closes the
 * screen.
 */
package cn.pridalio.youjifu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.ImagePagerAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FilmActivity_FilmDetail_images extends BaseActivity {

	private ViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private ArrayList<android.view.View> pageViews=new ArrayList<View>();
	private int position;
	private BitmapUtils bitmapUtils;
	private String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_detail_images);
		try {
			 imageUrls = getIntent().getStringArrayExtra("urls");
			 // position arrives as a string and is parsed here; a missing or non-numeric value
			 // throws and ends the screen.
			 position=Integer.parseInt(getIntent().getStringExtra("position"));
			 bitmapUtils = new BitmapUtils(this);
			buildPageViews();
			setupPager();
		} catch (Exception e) {
			finish();

		}
	}

	

	private void buildPageViews() {
		if (imageUrls.length > 0) {
			// The list is cleared before filling. With an empty array this block is skipped and
			// the pager gets no pages.
			pageViews.clear();
			View view;
			for (int i = 0; i < imageUrls.length; i++) {
				view=getLayoutInflater().inflate(R.layout.images_item, null);
				ImageView image=(ImageView) view.findViewById(R.id.image);
				bitmapUtils.display(image, imageUrls[i]);
				pageViews.add(view);
			}

		}
	}
	private void setupPager(){
		viewPager=(ViewPager) findViewById(R.id.vp_image);
		pagerAdapter=new ImagePagerAdapter(pageViews, this);
		viewPager.setAdapter(pagerAdapter);
		// Passing false jumps straight to the page without a scroll animation.
		viewPager.setCurrentItem(position,false);
	}
}
