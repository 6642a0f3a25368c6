/*
 * Hosts a two-page screen, the film page and the cinema page, in a ViewPager whose tab titles and
 * address bar are driven by a ViewPagerIndicator. On creation it builds the views and pages, then
 * requests the area list over HTTP, and the reply goes to an AreaCinemaCallback given this
 * activity. The filter popup is built by initFilterPopup from whatever areaList holds at that
 * moment. Until the popup exists, a tap on the filter icon does nothing.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.AreaCinemaAdapter;
import cn.pridalio.youjifu.entity.AreaCEntity;
import cn.pridalio.youjifu.fragment.Fragment_Cinema;
import cn.pridalio.youjifu.fragment.Fragment_Film;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.ViewPagerIndicator;
import cn.pridalio.youjifu.view.ViewPagerIndicator.AddressVisibilityListener;

import java.util.ArrayList;

public class FilmAndCinemaActivity extends BaseActivity implements OnClickListener,
		AddressVisibilityListener {
	/**
	 * Refers to the most recently created activity and becomes null once that activity is
	 * destroyed, so other classes can reach the live screen through it.
	 */
	public static FilmAndCinemaActivity instance;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Order here fixes the page order in the pager. Index 0 is the film fragment and index 1 the
	 * cinema fragment, matching the order of titles.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();
	private RelativeLayout addressLayout;
	private ViewPagerIndicator indicator;
	private RelativeLayout backLayout;
	private ImageView filterIcon;
	private ImageView searchIcon;
	Fragment filmFragment = new Fragment_Film();
	Fragment cinemaFragment = new Fragment_Cinema();
	PopupWindow filterPopup;
	LinearLayout blackLayout;
	/**
	 * Backs the grid in the filter popup. The grid adapter receives this same list object when the
	 * popup view is built.
	 */
	ArrayList<AreaCEntity> areaList = new ArrayList<AreaCEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_and_cinema);
		// From KitKat on, the placeholder view covers the status bar height
		if (Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			LayoutParams params = view.getLayoutParams();
			params.height = ScreenUtil.getStatusBarHeight(this);
		}
		// Any exception thrown while building the views or starting the request closes the screen
		// instead of leaving it half built.
		try {
			instance = this;
			initViews();
			loadAreaCinemas();
		} catch (Exception e) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the field only while it still refers to this activity, so destroying an older
		// instance never wipes a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_select);
		indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		fragments.add(filmFragment);
		fragments.add(cinemaFragment);
		titles.add("热映");
		titles.add("影院");
		pagerAdapter = new FilmCinemaPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		indicator.setDatas(titles);
		indicator.setViewPager(viewPager);
		// Registers this activity so the indicator can show or hide the address bar through
		// setAddressVisible.
		indicator.setShowAddress(this);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		filterIcon = (ImageView) findViewById(R.id.iv_filter);
		filterIcon.setOnClickListener(this);
		searchIcon = (ImageView)findViewById(R.id.iv_search);
		searchIcon.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		blackLayout = (LinearLayout)findViewById(R.id.ll_black);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_filter:
			// Shows the popup only once initFilterPopup has built it and it is not already open.
			// It also reveals the overlay that the dismiss listener hides again.
			if(filterPopup != null && !filterPopup.isShowing()){
		    filterPopup.showAsDropDown(v);
		    blackLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_search:
			Fragment_Cinema cinemaFragment = (Fragment_Cinema)this.cinemaFragment;
			// Search opens only when the cinema page holds at least one cinema. That list goes to
			// the search screen as the CinemaEntitys extra.
			if(cinemaFragment != null && cinemaFragment.getCinemas().size() > 0){
				this.startActivity(new Intent(this, FilmActivity_Cinema_search.class)
				.putExtra("CinemaEntitys", cinemaFragment.getCinemas()));
			}
			break;
		}

	}

	@Override
	public void setAddressVisible(boolean flag) {
		if (flag) {
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
	}
	private void loadAreaCinemas(){
		String url = "http://service.example:10611/webserver/api/film/areaCinema.htm";
		// The response is handled by AreaCinemaCallback, which is given this activity.
		HttpNet httpNet = new HttpNet(new AreaCinemaCallback(this), url);
		httpNet.Connect("");
	}
	final void initFilterPopup(){
		filterPopup = new PopupWindow(createFilterView(), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background is set because, on older Android versions, a PopupWindow without one does
		// not dismiss on outside touches. Making it focusable lets it take the back key.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
		filterPopup.setFocusable(true);
		// The dismiss listener hides the overlay that onClick shows together with the popup,
		// keeping the two in step.
		filterPopup.setOnDismissListener(dismissListener);
	}
	private View createFilterView(){
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.pop_area_cinema, null);
		GridView gridview = (GridView) layout.findViewById(R.id.gview);
		gridview.setOnItemClickListener(itemClickListener);
		gridview.setAdapter(new AreaCinemaAdapter(this,areaList));
		return layout;
	}

	OnDismissListener dismissListener = new OnDismissListener() {

		@Override
		public void onDismiss() {
			blackLayout.setVisibility(View.GONE);

		}
	};
	OnItemClickListener itemClickListener = new AreaItemClickListener(this);
	/**
	 * Sizes a four-column grid to fit all its rows by measuring the first item of each row and
	 * adding 40 pixels. With 10 items it measures items 0, 4 and 8, which is three rows, and if
	 * each is 100 px tall the height becomes 340. The grid's layout params must be
	 * MarginLayoutParams for the margin cast to work.
	 */
	public void adjustGridHeight(GridView gview) {
		ListAdapter adapter = gview.getAdapter();
		if (adapter != null) {

			int totalHeight = 0;
			// Measure one item per row of four columns
			for (int i = 0; i < adapter.getCount(); i+=4) {
				View listItem = adapter.getView(i, null, gview);
				// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			LayoutParams params = gview.getLayoutParams();
			params.height = totalHeight +40;
			((MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			gview.setLayoutParams(params);
		}
	}

}
