/*
 * Shows the stills as swipeable pages, one inflated images_item view per URL passed in the "urls"
 * extra; when no URLs arrive, the pager gets an empty list.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.pridalio.youjifu.adapter.ViewPagerAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 代表任务：1、“剧照”的Activity
 * 
 */
public class FilmActivity_FilmDetail_images extends BaseActivity {

	private ViewPagerAdapter viewPagerAdapter;
	private ArrayList<View> viewList = new ArrayList<View>();
	private ViewPager vp_image;
	private String[] urls;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_detail_images);
		urls = getIntent().getStringArrayExtra("urls");
		bitmapUtils = new BitmapUtils(this);
		initViews();
		setView();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		if (urls != null && urls.length > 0) {
			viewList.clear();
			for (int i = 0; i < urls.length; i++) {
				View view = getLayoutInflater().inflate(R.layout.images_item,
						null);
				ImageView iv_iamge = (ImageView) view.findViewById(R.id.image);
				// xUtils BitmapUtils loads each URL into the image view of its own page.
				bitmapUtils.display(iv_iamge, urls[i]);
				viewList.add(view);
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void setView() {
		vp_image = (ViewPager) findViewById(R.id.vp_image);
		// initViews must run first, because the adapter receives viewList as it was built there.
		viewPagerAdapter = new ViewPagerAdapter(viewList, this);
		vp_image.setAdapter(viewPagerAdapter);
	}
}
