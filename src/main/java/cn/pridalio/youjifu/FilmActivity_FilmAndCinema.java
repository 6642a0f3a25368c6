/*
 * Shows two fragment pages in a ViewPager, hot films first and cinemas second, with two tab labels
 * and an indicator image that slides under the selected label. Tapping a label only changes the
 * pager's page, and onPageSelected then recolors the labels and moves the indicator.
 * getStoreByNewsletter sends a film code with the user's coordinates, flattens the returned areas
 * and cinemas into cinemaList and opens FilmActivity_Cinema with both. Change reloads both
 * fragments when it is called with true after an earlier call.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.MyFragmentAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.fragment.CinemaFragment;
import cn.pridalio.youjifu.fragment.HotFilmFragment;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.MovieEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影Activity：热映影片与影院两个页面
 */
public class FilmActivity_FilmAndCinema extends BaseActivity implements
		View.OnClickListener {

	private ViewPager vp_film;
	private PagerAdapter pagerAdapter;
	private TextView tv_fuli;
	private TextView tv_bendi;
	private ImageView iv_info;
	private View view_line;

	/**
	 * ViewPager中的Fragment
	 */
	private ArrayList<Fragment> mLayoutList = new ArrayList<Fragment>();
	private HotFilmFragment hotfilm = new HotFilmFragment();
	private CinemaFragment cinema = new CinemaFragment();
	private ArrayList<CinemaEntity> cinemaList = new ArrayList<CinemaEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_seat_selection);
		// The spacer's height is set on its existing LayoutParams; in onCreate the view has not
		// been laid out yet, so the first layout pass picks up the new height.
		if (Build.VERSION.SDK_INT >= 19) { // 安卓4.4及以上版本
			View view = findViewById(R.id.view_status);
			LayoutParams params = view.getLayoutParams();
			params.height = ScreenUtils.getStatusHeight(this);
		}
		// Order matters: initViewPager calls vp_film.setAdapter, and vp_film is only assigned in
		// setViews.
		setViews();
		initViewPager();
	}

	protected TextView mTvTitle;

	private boolean ConnectionFlag;

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {

		// 1.将Fragment添加到mLayoutList
		mLayoutList.add(hotfilm);
		// Insertion order fixes the page indexes: 0 is hotfilm, tied to tv_fuli, and 1 is cinema,
		// tied to tv_bendi, matching the cases in onPageSelected and onClick.
		mLayoutList.add(cinema);

		// 2.设置adapter
		pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
				mLayoutList);
		vp_film.setAdapter(pagerAdapter);

		// 3.设置缓存页
		vp_film.setOffscreenPageLimit(2);

		// 4设置当前界面
		vp_film.setCurrentItem(0);

		// 5.设置ChangeListener监听
		vp_film.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 选中
			@Override
			public void onPageSelected(int position) {
				// 设置选中标签
				switch (position) {
				case 0:
					tv_fuli.setTextColor(0xffA3D3F5);
					tv_bendi.setTextColor(0xffffffff);
					// The selected label turns 0xffA3D3F5 and the other white. TranslateAnimation
					// deltas are offsets from iv_info's laid-out position, so the labels' left
					// edges serve as offsets; e.g. with tv_fuli at 0 and tv_bendi at 360 px, page
					// 0 slides the drawing from 360 to 0. setFillAfter keeps it there, though only
					// the drawing moves, not the view's layout position.
					TranslateAnimation translateAnimation = new TranslateAnimation(
							tv_bendi.getLeft(), tv_fuli.getLeft(), 0, 0);
					translateAnimation.setDuration(700);
					translateAnimation.setFillAfter(true); // 设置一个动画效果执行完毕后，View对象保留在终止的位置。
					iv_info.startAnimation(translateAnimation);
					break;
				case 1:
					tv_bendi.setTextColor(0xffA3D3F5);
					tv_fuli.setTextColor(0xffffffff);
					// Mirror of case 0: with the same positions the indicator slides from 0 to 360
					// px.
					TranslateAnimation translateAnimati = new TranslateAnimation(
							tv_fuli.getLeft(), tv_bendi.getLeft(), 0, 0);
					translateAnimati.setDuration(700);
					translateAnimati.setFillAfter(true); // 设置一个动画效果执行完毕后，View对象保留在终止的位置。
					iv_info.startAnimation(translateAnimati);
					break;
				}
			}

			// 滚动
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// 位置和位置偏移量

			}

			// 滚动状态发生变化
			@Override
			public void onPageScrollStateChanged(int state) {
				// 状态的改变

			}
		});
	}

	/**
	 * 设置各个Views
	 */
	private void setViews() {

		mHint.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mHint.show();

		// Both specs are UNSPECIFIED with size 0, so the two labels are measured to their natural
		// text size before any layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv_fuli = (TextView) findViewById(R.id.tv_fuli);
		tv_fuli.setOnClickListener(this);
		tv_fuli.measure(w, h); // 设置空型测量规格

		tv_bendi = (TextView) findViewById(R.id.tv_bendi);
		tv_bendi.setOnClickListener(this);
		tv_bendi.measure(w, h); // 设置空型测量规格

		iv_info = (ImageView) findViewById(R.id.iv_info);
		view_line = (View) findViewById(R.id.view_line);

		findViewById(R.id.rl_title_left).setOnClickListener(this);

		vp_film = (ViewPager) findViewById(R.id.vp_film);

	}

	@Override
	public void onClick(View v) {
		// Label clicks only set the page; the recoloring and indicator move come from
		// onPageSelected, which ViewPager calls when the page actually changes.
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.tv_fuli:
			vp_film.setCurrentItem(0);
			break;
		case R.id.tv_bendi:
			vp_film.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 通过电影的code 获取影院信息
	 */
	public void getStoreByNewsletter(final filmEntity mfilmEntity) {

		mHint.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mHint.show();

		MovieEntity movieEntity = new MovieEntity();
		movieEntity.movieCode = mfilmEntity.getMovieCode();

		movieEntity.pointx = UserInfoManager.getInstance().longitude;
		movieEntity.pointy = UserInfoManager.getInstance().latitude;

		ProtocolUtil pro = new ProtocolUtil(
				"getStoreByNewsletter", movieEntity);
		HttpNet mHttpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {

				mHint.dismiss();

				// Only result code "000000" moves on; any other code just closes the hint and
				// stays on this screen.
				boolean flag = "000000"
						.equals(respone.getCode());
				try {
					if (flag) {
						JSONObject jo = new JSONObject(respone.getResult());
						// Expected shape: a top-level dList of area objects, each with areaName,
						// areaCode and its own dList of cinemas. The inner dList is read as a
						// string and parsed again, so it may arrive as a JSON array or as a string
						// that holds one.
						JSONArray ja = jo.getJSONArray("dList");

						// Cleared first so a second request replaces the earlier list instead of
						// appending to it.
						cinemaList.clear();

						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo2 = ja.getJSONObject(i);

							if (jo2.has("dList")) {
								JSONArray ja2 = new JSONArray(jo2
										.getString("dList"));

								for (int j = 0; j < ja2.length(); j++) {
									JSONObject jo3 = ja2.getJSONObject(j);

									CinemaEntity cinemaEntity = new CinemaEntity();
									if (jo2.has("areaName"))
										cinemaEntity.setAreaName(jo2
												.getString("areaName"));
									if (jo2.has("areaCode"))
										cinemaEntity.setAreaCode(jo2
												.getString("areaCode"));
									if (jo3.has("shopName"))
										cinemaEntity.setShopName(jo3
												.getString("shopName"));
									if (jo3.has("shopCode"))
										cinemaEntity.setShopCode(jo3
												.getString("shopCode"));
									if (jo3.has("shopAdrr"))
										cinemaEntity.setShopAdrr(jo3
												.getString("shopAdrr"));
									if (jo3.has("distanceLength"))
										cinemaEntity.setDistanceLength(jo3
												.getString("distanceLength"));
									if (jo3.has("lowPrice"))
										cinemaEntity.setLowPrice(jo3
												.getString("lowPrice"));
									if (jo3.has("planCount"))
										cinemaEntity.setPlanCount(jo3
												.getString("planCount"));

									// Only the first cinema of each area is tagged; e.g. areas
									// with 3 and 2 cinemas give 5 entries tagged at indexes 0 and
									// 3.
									if (j == 0)
										cinemaEntity.setTag(true);

									cinemaList.add(cinemaEntity);
								}

							}
						}
						Intent intent = new Intent(
								FilmActivity_FilmAndCinema.this,
								FilmActivity_Cinema.class);
						intent.putExtra("filmEntity", mfilmEntity);
						intent.putExtra("cinemaList", cinemaList);
						startActivity(intent);
					}
				} catch (JSONException e) {
					// A parse error leaves cinemaList partly filled and starts no activity; the
					// hint is already dismissed by then.
					e.printStackTrace();
				}

			}
		});
		mHint.setHttpNet(mHttpNet);
		mHttpNet.setData(pro.getJsonString()).start();

	}

	@Override
	public void Change(boolean flag) {
		// The first call only sets ConnectionFlag. After that, every call with true asks hotfilm
		// and cinema to fetch their data again, and every call with false shows mHintDialog.
		if (flag) {
			if (ConnectionFlag) {
				hotfilm.getFestivalNewsletter();
				cinema.getStore();
			}

		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}
}
