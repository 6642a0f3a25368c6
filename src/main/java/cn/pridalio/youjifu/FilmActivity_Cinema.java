/*
 * Shows the cinemas playing one film; the film and the list arrive in the intent under
 * "filmEntity" and "cinemaList". setViews connects the XListView to a CinemaAdapter, turns off
 * pull-to-load-more and loads the film poster with Universal Image Loader. The poster is darkened
 * and blurred to serve as the header background. The refresh and load-more callbacks only stop the
 * indicators and stamp the time; no data is fetched again. Scrolling past the first rows puts the
 * film name in the title bar and gives the bar a background.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.CinemaAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.util.BitmapCompressUtil;
import cn.pridalio.youjifu.util.SDCardUtils;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 电影院页
 * 
 */
public class FilmActivity_Cinema extends BaseActivity implements
		XListView.IXListViewListener, AbsListView.OnScrollListener {

	private MyTitleView title; // 引入标题栏
	private CinemaAdapter adapter; // 电影院列表适配器
	private XListView Xlist; // 可下拉刷新、加载的电影院列表
	private TextView tv_title; // 标题栏影片名称
	private filmEntity mfilmEntity; // 电影实体类
	private RelativeLayout rl_cinema; // 影院界面头背景

	/**
	 * The empty list is replaced in onCreate by the list from the intent.
	 */
	private ArrayList<CinemaEntity> cinemaList = new ArrayList<CinemaEntity>(); // 影院列表
	private int screenWidth; // 手机屏幕宽度

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_activity);
		if (Build.VERSION.SDK_INT >= 19)
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		// Screen width is passed to the adapter.
		screenWidth = ScreenUtils.getScreenWidth(this);
		mfilmEntity = (filmEntity) getIntent().getSerializableExtra(
				"filmEntity");
		cinemaList = (ArrayList<CinemaEntity>) getIntent()
				.getSerializableExtra("cinemaList");

		setViews();

	}

	@SuppressLint("NewApi")
	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));

		title.setTitleLeftButton(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		Xlist = (XListView) findViewById(R.id.Xlist);
		Xlist.setOnScrollListener(this);
		Xlist.setXListViewListener(this);
		// Load-more is turned off; onLoadMore still routes to onLoad if it is ever called.
		Xlist.setPullLoadEnable(false);
		adapter = new CinemaAdapter(this, cinemaList, mfilmEntity, screenWidth);
		Xlist.setAdapter(adapter);

		rl_cinema = (RelativeLayout) findViewById(R.id.rl_cinema);

		// 加载影片图片
		ImageLoader.getInstance().loadImage(mfilmEntity.getPosterUrl(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Darkens the loaded bitmap first, then blurs the result.
						rl_cinema
								.setBackground(new BitmapDrawable(
										getResources(),
										BitmapCompressUtil.blurBitmap(SDCardUtils
												.darker(arg2))));
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * Stops both indicators and labels the refresh time with the just_now string.
	 */
	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime(getString(R.string.just_now));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 2 or more, the film name and a filled title background show. At 0
		// or 1, the title is cleared to a space and the background is set to 0.
		if (firstVisibleItem > 1) {
			tv_title.setText(mfilmEntity.getMovieName());
			title.setBackground(0x7F313435);
		} else {
			tv_title.setText(" ");
			title.setBackground(0);
		}
	}
}
