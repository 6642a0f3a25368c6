/*
 * Lists the cinemas showing one film, passed as the filmEntity extra, as up to three date tabs
 * over a MyViewPager whose pages are Fragment_Cinema_2 instances, with an area filter popup and a
 * search shortcut. onCreate sends two HTTP requests, one for areas and one for cinemas, whose
 * answers go to AreaCinemaCallback and CinemaListCallback. initViews builds the tab labels from
 * the first three entries of dates and one fragment per entry, so dates must be filled before it
 * runs; the filter grid is built from areas when createFilterPopup runs. Confirming an area sends
 * its id to every fragment, and a page change recolours the chosen tab and slides the underline
 * under it.
 */
package cn.pridalio.youjifu.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.AreaCinemaAdapter;
import cn.pridalio.youjifu.entity.AreaCEntity;
import cn.pridalio.youjifu.entity.CopyOfCinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.fragment.Fragment_Cinema_2;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCinemaEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.MyViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The activity itself is the pager listener and the click handler for the tabs, reload, filter,
 * search, back and area-clear controls.
 */
public class FilmActivity_Cinema extends BaseActivity implements OnPageChangeListener, OnClickListener {

	private LinearLayout noDataLayout;
	private Button reloadButton;
	PopupWindow filterPopup;
	LinearLayout blackMask;
	private LinearLayout noDataAreaLayout;
	private View lineView;
	private TextView firstDateTab;
	private TextView secondDateTab;
	private TextView thirdDateTab;
	private TextView selectedTab;
	private LinearLayout tabIndicator;
	/**
	 * Left edge of the last selected tab, where the next underline animation starts; 0 before any
	 * selection.
	 */
	private float previousX;
	private float targetX;
	/**
	 * Current page and tab index, set by tab taps and onPageSelected; search uses it to pick the
	 * fragment.
	 */
	private int selectedIndex;
	private MyViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private ImageView filterButton;
	private ImageView searchButton;
	private filmEntity film;
	/**
	 * Static and public: text of the tab last chosen by updateSelectedTab, shared by every
	 * instance of this activity.
	 */
	public static String selectedDate;
	/**
	 * One entry per show date; its size decides how many tabs are shown and how many fragments are
	 * built.
	 */
	ArrayList<CopyOfCinemaEntity> dates = new ArrayList<CopyOfCinemaEntity>();
	/**
	 * Holds only Fragment_Cinema_2 pages, one per date in order, which applyAreaFilter and search
	 * cast back.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private RelativeLayout backLayout;
	Gson gson2 = new Gson();// 影院列表
	/**
	 * Area list behind the filter grid; the confirm button and rl_close both treat index 0 as the
	 * no-area choice.
	 */
	ArrayList<AreaCEntity> areas = new ArrayList<AreaCEntity>();
	private RelativeLayout addressLayout;
	RelativeLayout selectedLayout;
	TextView addressText;
	private RelativeLayout closeLayout;
	/**
	 * Hides the dimming mask however the popup closes: cancel, confirm, back or an outside tap.
	 */
	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			blackMask.setVisibility(View.GONE);
		}
	};
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		film = (filmEntity) getIntent().getSerializableExtra("filmEntity");
		setContentView(R.layout.activity_cinema);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		// Both requests start here; a failure while setting them up, such as a missing filmEntity
		// extra, finishes the activity.
		try {
			requestAreaList();
			requestCinemaList(gson2);
		} catch (Exception e) {
			finish();
		}
	}

	private void requestAreaList() {
		NetCinemaEntity entity = new NetCinemaEntity();
		entity.filmId =film.getFilmId();

		final HttpNet client2 = new HttpNet(new AreaCinemaCallback(this), "http://ws.example:10611/webserver/api/film/areaCinema.htm");
		client2.Connect("");
	}

	/**
	 * 
	 * 创建搜索 布局区域
	 */
	final void createFilterPopup() {
		// Full-screen and focusable with a transparent background drawable, so back and outside
		// taps dismiss it and fire dismissListener.
		filterPopup = new PopupWindow(buildFilterView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		filterPopup.setBackgroundDrawable(new ColorDrawable(0));
		filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
		filterPopup.setFocusable(true);
		filterPopup.setOnDismissListener(dismissListener);
	}

	View.OnClickListener popupClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			filterPopup.dismiss();
		}
	};

	/**
	 * 
	 * 菜单弹出布局
	 */
	private View buildFilterView() {

		// Inflates the area grid; the confirm button acts on areaIndex, which the grid's item
		// listener sets.
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_area_cinema, null);

		GridView gview = (GridView) layout.findViewById(R.id.gview);

		Button bt_quxiao = (Button) layout.findViewById(R.id.bt_quxiao);
		bt_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 取消
				 */
				filterPopup.dismiss();
			}
		});

		final Button bt_queding = (Button) layout.findViewById(R.id.bt_queding);
		bt_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.dismiss();
				/**
				 * 应用过滤
				 */
				if (areaIndex > 0) {
					selectedLayout.setVisibility(View.VISIBLE);
					addressText.setText(areas.get(areaIndex).getAreaName());
				} else {
					selectedLayout.setVisibility(View.GONE);
				}
				if (areaIndex >= 0) {
					applyAreaFilter(areaIndex);
				}
			}
		});

		gview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				bt_queding.setEnabled(false);
				// Every visible cell goes back to gray; only a position above 0 then gets the teal
				// highlight, so choosing index 0 leaves all cells gray.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View childView = parent.getChildAt(i);
					if (childView instanceof TextView) {
						TextView addLabel = (TextView) childView;
						addLabel.setTextColor(0xff585858);
						addLabel.setBackgroundResource(R.drawable.shape_marrow_gray);
					}
				}
				if (position > 0) {
					TextView addLabel = (TextView) view;
					addLabel.setBackgroundColor(0xff0fc6af);
					addLabel.setTextColor(0xffffffff);
				}
				areaIndex = position;
				bt_queding.setEnabled(true);

			}

		});
		AreaCinemaAdapter gAdapter = new AreaCinemaAdapter(FilmActivity_Cinema.this, areas);
		gview.setAdapter(gAdapter);
		return layout;
	}

	/**
	 * Grid position of the last tapped area, -1 until the first tap.
	 */
	protected int areaIndex = -1;

	/**
	 * 
	 * 区域过滤
	 */
	final void applyAreaFilter(int position) {
		// Every page gets the same area id, so switching dates keeps the filter; a position
		// outside areas throws.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment_Cinema_2 fragment = (Fragment_Cinema_2) fragments.get(i);
			fragment.filterByArea(areas.get(position).getAreaId());
		}
	}

	/**
	 * 自适应表格宽高
	 * 
	 * @param gv
	 *            表格
	 */
	public void setGridViewHeight(GridView gv) {
		// Adds up one measured cell height per row of four, measuring the first cell of each row,
		// then adds 40 px. Example: 9 items measures items 0, 4 and 8, so three rows. The layout
		// params must be MarginLayoutParams or the cast throws.
		ListAdapter ls = gv.getAdapter();
		if (ls != null) {
			int h = 0;
			for (int i = 0; i < ls.getCount(); i += 4) {
				View listItem = ls.getView(i, null, gv);
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			LayoutParams lp = gv.getLayoutParams();
			lp.height = h + 40;
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			mlp.setMargins(10, 10, 10, 10);
			gv.setLayoutParams(lp);
		}
	}

	/**
	 * Shows the loading dialog, then posts the film id as JSON; CinemaListCallback gets this gson
	 * to parse the answer. The reload button calls this again.
	 */
	private void requestCinemaList(Gson gson) {
		try {
			messageDialog.showLoading();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		NetCinemaEntity entity = new NetCinemaEntity();
		entity.filmId =film.getFilmId();

		final HttpNet client2 = new HttpNet(new CinemaListCallback(this, gson), "http://ws.example:10611/webserver/api/film/cinemaList.htm");
		client2.Connect(client2.getJsonString(entity));

	}

	/**
	 * 
	 * 初始化页面
	 */
	final void initViews() {
		// Each call appends one new fragment per date to fragments, so it belongs after dates is
		// filled.
		filterButton = (ImageView) findViewById(R.id.iv_filter);
		filterButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		searchButton.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		selectedLayout = (RelativeLayout) findViewById(R.id.rl_yixuan);
		closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
		closeLayout.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.tv_address);
		blackMask = (LinearLayout) findViewById(R.id.ll_black);
		noDataLayout = (LinearLayout) findViewById(R.id.rl_nodata);
		noDataAreaLayout = (LinearLayout) findViewById(R.id.rl_nodata_a);
		reloadButton = (Button) findViewById(R.id.bt_cxjz);
		reloadButton.setOnClickListener(this);
		tabIndicator = (LinearLayout) findViewById(R.id.ll_line);
		lineView = (View) findViewById(R.id.view_line);
		if (dates.size() > 0) {
			tabIndicator.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			tabIndicator.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
		// 下划线宽度为屏幕宽度的三分之一
		LayoutParams layoutParams = tabIndicator.getLayoutParams();
		layoutParams.width=MainActivity.screenWidth/3;
		firstDateTab = (TextView) findViewById(R.id.tv1);
		secondDateTab = (TextView) findViewById(R.id.tv2);
		thirdDateTab = (TextView) findViewById(R.id.tv3);
		// Shows one label per date for up to three dates; with more than three the default case
		// touches no label, though fragments are still built for every date.
		switch (dates.size()) {
		case 1:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dates.get(0).full_week + " " + dates.get(0).cn_date);
			break;
		case 2:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dates.get(0).full_week + " " + dates.get(0).cn_date);
			secondDateTab.setVisibility(View.VISIBLE);
			secondDateTab.setOnClickListener(this);
			secondDateTab.setText(dates.get(1).full_week + " " + dates.get(1).cn_date);
			break;
		case 3:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dates.get(0).full_week + " " + dates.get(0).cn_date);
			secondDateTab.setVisibility(View.VISIBLE);
			secondDateTab.setOnClickListener(this);
			secondDateTab.setText(dates.get(1).full_week + " " + dates.get(1).cn_date);
			thirdDateTab.setVisibility(View.VISIBLE);
			thirdDateTab.setOnClickListener(this);
			thirdDateTab.setText(dates.get(2).full_week + " " + dates.get(2).cn_date);
			break;
		default:
			break;
		}
		for (int i = 0; i < dates.size(); i++) {
			CopyOfCinemaEntity copyOfCinemaEntity = (CopyOfCinemaEntity) dates.get(i);
			Fragment_Cinema_2 fragment = new Fragment_Cinema_2();
			Bundle arg=new Bundle();
			arg.putSerializable("CopyOfCinemaEntity", copyOfCinemaEntity);
			arg.putSerializable("filmEntity", film);
			fragment.setArguments(arg);
			fragments.add(fragment);
		}
		viewPager = (MyViewPager) findViewById(R.id.my_vp);
		pagerAdapter = new CinemaPagerAdapter(this, getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		blackMask = (LinearLayout) findViewById(R.id.ll_black);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		selectedIndex = arg0;
		updateSelectedTab();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv1:
			// setCurrentItem fires onPageSelected, which recolours the tab and moves the
			// underline, but not when this page is already current.
			selectedIndex = 0;
			viewPager.setCurrentItem(selectedIndex);
			break;
		case R.id.tv2:
			selectedIndex = 1;
			viewPager.setCurrentItem(selectedIndex);
			break;
		case R.id.tv3:
			selectedIndex = 2;
			viewPager.setCurrentItem(selectedIndex);
			break;
		case R.id.bt_cxjz:
			requestCinemaList(gson2);
			break;
		case R.id.iv_filter:
			// Null until createFilterPopup has run, so the filter button does nothing before then.
			if (filterPopup != null)
				if (!filterPopup.isShowing()) {
					filterPopup.showAsDropDown(view);
					blackMask.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.iv_search:
			// Guards against no pages yet; search opens only when the visible page has cinemas and
			// passes them as the CinemaEntitys extra.
			Fragment_Cinema_2 fragment = selectedIndex < fragments.size() ? (Fragment_Cinema_2) fragments.get(selectedIndex) : null;
			if (fragment != null)
				if (fragment.getCinemas().size() > 0) {
					startActivity(new Intent(this, FilmActivity_Cinema_search.class).putExtra("CinemaEntitys", fragment.getCinemas()));
				}
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_close:
			/**
			 * 清除已选中的区域
			 */
			selectedLayout.setVisibility(View.GONE);
			// Clears the filter with areas[0]'s id, the same as confirming index 0; an empty areas
			// list throws here.
			applyAreaFilter(0);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void updateSelectedTab() {
		// All three tabs turn gray, then the one at selectedIndex turns blue; an index above 2
		// keeps the previous selectedTab, which must already be set. The underline slides its
		// translationX from previousX to that tab's left edge over 500 ms, and previousX is stored
		// for the next move.
		firstDateTab.setTextColor(0xffa3a3a3);
		secondDateTab.setTextColor(0xffa3a3a3);
		thirdDateTab.setTextColor(0xffa3a3a3);
		switch (selectedIndex) {
		case 0:
			selectedTab = firstDateTab;
			break;
		case 1:
			selectedTab = secondDateTab;
			break;
		case 2:
			selectedTab = thirdDateTab;
			break;
		default:
			break;
		}
		selectedTab.setTextColor(0xff009dda);
		FilmActivity_Cinema.selectedDate = selectedTab.getText().toString();
		targetX = selectedTab.getLeft();
		ObjectAnimator.ofFloat(tabIndicator, "translationX", new float[] { previousX, targetX }).setDuration(500).start();
		previousX = selectedTab.getLeft();
	}

}
