/*
 * Shows one cinema's screenings: a paged strip of film posters on top and, below it, the
 * screenings of the selected film split across up to three date tabs. onCreate reads the cinema
 * and starting film from the intent, fills the header, builds the views and posts a film-list
 * request. initFilmPages builds one poster page per entry of films and loads screenings for page
 * 0. Selecting a page blurs that poster into the background, resets to the first date and calls
 * loadPlans. loadPlans serves day plans cached in plansByFilm or posts a plan-list request.
 * planEntities is the list the plan adapter shows, so it is always refilled in place and the
 * adapter notified.
 */
package cn.pridalio.youjifu.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.FilmPagerAdapter;
import cn.pridalio.youjifu.adapter.PlanListAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.CopyOfPlanEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFilmEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetPlanEntity;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.mViewPager;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 影院详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FilmActivity_CinemaDetail extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, mViewPager.ItemClickListener, PullToRefreshLayout.OnRefreshListener {
	private LinearLayout containerLayout;
	mViewPager pager;
	private boolean hasLoaded;
	private FilmPagerAdapter pagerAdapter;
	private RelativeLayout filmLayout;
	private RelativeLayout.LayoutParams filmLayoutParams;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	PlanListAdapter planAdapter;
	private TextView addressText;
	private ImageView backView;
	private CinemaEntity cinema;
	private ImageView backgroundView;
	private ObjectAnimator alphaAnimator;
	private TextView filmNameText;
	private RatingBar ratingBar;
	private TextView audienceText;
	private DecimalFormat scoreFormat;
	private HttpNet httpNet;
	private TextView firstDateTab;
	private TextView secondDateTab;
	private TextView thirdDateTab;
	/**
	 * Index 0..2 into dayPlans and into the three date tabs; onPageSelected resets it to 0 for
	 * each newly selected film.
	 */
	int selectedDateIndex;
	int filmPosition;
	private TextView selectedDateTab;
	/**
	 * Left edge of the newly selected tab; it is the end value of the indicator slide.
	 */
	private int selectedTabLeft;
	/**
	 * Left edge of the previously selected tab; it is the start value of the next indicator slide.
	 */
	private float lastTabLeft;
	private LinearLayout indicatorLayout;
	private TextView titleText;
	filmEntity currentFilm;
	filmEntity initialFilm;
	LinearLayout emptyLayout;
	private ImageView phoneButton;
	protected TextView headerText;
	protected int currentPage;
	/**
	 * One inflated poster view per film, in the same order as films, so a pager position indexes
	 * both lists.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Backing list of the PlanListAdapter; replacing the object instead of clearing and refilling
	 * it would leave the adapter showing the old rows.
	 */
	ArrayList<CopyOfPlanEntity.PlanEntity> planEntities = new ArrayList<CopyOfPlanEntity.PlanEntity>();
	/**
	 * Day plans of the current film, in tab order; dayPlans.get(i) feeds tab i.
	 */
	ArrayList<CopyOfPlanEntity> dayPlans = new ArrayList<CopyOfPlanEntity>();
	ArrayList<filmEntity> films = new ArrayList<filmEntity>();
	/**
	 * Per-film cache of day plans; lookups go through filmEntity's equals and hashCode, so a film
	 * object that is not equal to the cached key misses and triggers a new request.
	 */
	HashMap<filmEntity, ArrayList<CopyOfPlanEntity>> plansByFilm = new HashMap<filmEntity, ArrayList<CopyOfPlanEntity>>();
	Gson gson = new Gson();
	/**
	 * Blurred backgrounds keyed by pager position, so each page's poster is blurred at most once.
	 */
	HashMap<Integer, Bitmap> blurredCache = new HashMap<Integer, Bitmap>();
	/**
	 * Gate for scheduleRefresh: once false, later calls post nothing.
	 */
	boolean canRefresh = true;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_detail_activity);
		// Any setup failure, such as a missing CinemaEntity extra making initCinemaInfo throw,
		// closes the screen instead of showing a half-built one.
		try {
			filmLayout = (RelativeLayout) findViewById(R.id.rl_film);
			filmLayoutParams = (RelativeLayout.LayoutParams) filmLayout.getLayoutParams();
			// Pushes the film area down by the status bar height so it is not drawn under the
			// status bar.
			filmLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
			filmNameText = (TextView) findViewById(R.id.tv_film_name);
			audienceText = (TextView) findViewById(R.id.tv_renping);
			ratingBar = (RatingBar) findViewById(R.id.ratingbar);
			// 评分条高度与星星图片一致
			ratingBar.getLayoutParams().height = BitmapFactory.decodeResource(getResources(),
					R.drawable.star_empty).getHeight();
			firstDateTab = (TextView) findViewById(R.id.tv1);
			secondDateTab = (TextView) findViewById(R.id.tv2);
			thirdDateTab = (TextView) findViewById(R.id.tv3);
			indicatorLayout = (LinearLayout) findViewById(R.id.ll_line);
			// The indicator is one third of the screen wide, one slot per date tab.
			indicatorLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(this) / 3;
			emptyLayout = (LinearLayout) findViewById(R.id.rl_nodata);
			// Formats the score with exactly one decimal, e.g. "8" becomes "8.0".
			scoreFormat = new DecimalFormat("#0.0");
			cinema = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
			initialFilm = (filmEntity) getIntent().getSerializableExtra("filmEntity");
			initCinemaInfo();
			initViews();
			requestFilmList(gson);
		} catch (Exception e) {
			finish();
		}
	}

	private void initCinemaInfo() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(cinema.getCinemaName());
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setText(cinema.getAddress());
	}

	@Override
	public void onNetworkChanged(boolean isNetAvailable) {
		if (!isNetAvailable) {
			progressDialog.show();
		}
		hasLoaded = true;
	}

	/**设置电影列表**/
	final void initFilmPages() {
		// Requires films to be non-empty when currentPage is 0, because films.get(0) is read
		// below; posters load asynchronously into each icon.
		for (int i = 0; i < films.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.guide_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			String poster = films.get(i).getPoster();
			ImageLoader.getInstance().displayImage(poster, icon);
			pageViews.add(view);
		}
		// Re-runs initViews so a fresh FilmPagerAdapter wraps the now-filled pageViews.
		initViews();
		// Only page 0 is loaded here; other pages load their plans through onPageSelected when the
		// user swipes to them.
		if (currentPage == 0) {
			loadPlans(films.get(currentPage));
		}
	}

	private void requestFilmList(final Gson gson) {
		// Dialog failures are only logged so they never stop the request.
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**请求影片列表 id为影院id**/
		NetFilmEntity fe = new NetFilmEntity();
		fe.cinemaId = cinema.getCinemaId();
		HttpNet am = new HttpNet(new FilmListCallback(this, gson), "http://ws.film-service.example:10611/webserver/api/film/filmList.htm");
		am.Connect(am.getJsonString(fe));
	}

	void loadPlans(filmEntity film) {
		this.currentFilm = film;
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**设置排期列表**/
		planEntities.clear();
		dayPlans.clear();
		planAdapter.notifyDataSetChanged();
		// Cache hit path: e.g. a cached film with three days and selectedDateIndex 1 shows the
		// second day's list with tab two highlighted, without any request.
		if (plansByFilm.get(film) != null && plansByFilm.get(film).size() > 0) {
			planEntities.addAll(plansByFilm.get(film).get(selectedDateIndex).list);
			dayPlans.addAll(plansByFilm.get(film));
			updateDateTabs();
			selectDateTab(selectedDateIndex);
			planAdapter.notifyDataSetChanged();
			if (planEntities.size() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			try {
				messageDialog.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			/**请求排期列表，影院id 电影id**/
			NetPlanEntity f = new NetPlanEntity();
			f.cinemaId = cinema.getCinemaId();
			f.filmId = film.getFilmId();
			HttpNet htn = new HttpNet(new PlanListCallback(this), "http://ws.film-service.example:10611/webserver/api/film/planList.htm");
			htn.Connect(htn.getJsonString(f));
			messageDialog.setHttpNet(htn);
			// Keeps the in-flight request so onPageSelected can call setAnsyStatus(false) on it
			// before loading another film.
			httpNet = htn;
		}
	}

	/**跟新标签页**/
	final void updateDateTabs() {
		// Every tab is first hidden and unclickable; only tabs with a matching day are re-enabled
		// below.
		firstDateTab.setTextColor(0xFF009DDA);
		firstDateTab.setVisibility(View.INVISIBLE);
		firstDateTab.setOnClickListener(null);
		secondDateTab.setVisibility(View.INVISIBLE);
		secondDateTab.setOnClickListener(null);
		thirdDateTab.setVisibility(View.INVISIBLE);
		thirdDateTab.setOnClickListener(null);
		// One tab per day, labelled "full_week cn_date"; with zero days or more than three, the
		// default case leaves all tabs hidden.
		switch (dayPlans.size()) {
		case 1:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dayPlans.get(0).full_week+" "+dayPlans.get(0).cn_date);
			secondDateTab.setVisibility(View.INVISIBLE);
			thirdDateTab.setVisibility(View.INVISIBLE);
			break;
		case 2:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dayPlans.get(0).full_week+" "+dayPlans.get(0).cn_date);
			secondDateTab.setVisibility(View.VISIBLE);
			secondDateTab.setOnClickListener(this);
			secondDateTab.setText(dayPlans.get(1).full_week+" "+dayPlans.get(1).cn_date);
			thirdDateTab.setVisibility(View.INVISIBLE);
			break;
		case 3:
			firstDateTab.setVisibility(View.VISIBLE);
			firstDateTab.setOnClickListener(this);
			firstDateTab.setText(dayPlans.get(0).full_week+" "+dayPlans.get(0).cn_date);
			secondDateTab.setVisibility(View.VISIBLE);
			secondDateTab.setOnClickListener(this);
			secondDateTab.setText(dayPlans.get(1).full_week+" "+dayPlans.get(1).cn_date);
			thirdDateTab.setVisibility(View.VISIBLE);
			thirdDateTab.setOnClickListener(this);
			thirdDateTab.setText(dayPlans.get(2).full_week+" "+dayPlans.get(2).cn_date);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		/**影片布局**/
		containerLayout=(LinearLayout) findViewById(R.id.container);
		pager=(mViewPager) findViewById(R.id.viewpager);
		// The transformer scales pages by distance from the centre; see ScalePageTransformer.
		pager.setPageTransformer(true, new ScalePageTransformer());
		containerLayout.setOnTouchListener(new ContainerTouchListener(this));
		// Keeps up to 30 pages on each side of the current one alive in the pager.
		pager.setOffscreenPageLimit(30);
		pager.setItemClickListener(this);
		// 10 dp gap between neighbouring pages, converted to pixels for this screen's density.
		pager.setPageMargin(DensityUtil.dip2px(this, 10.0f)); //相邻view 间隔
		 //初始化适配器
		 pagerAdapter = new FilmPagerAdapter(this, pageViews);
		 pager.setAdapter(pagerAdapter);
		   //设置监听
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(currentPage);
		/**排期列表**/
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.rl_PullableListView);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		planAdapter = new PlanListAdapter(this, planEntities);
		listView.setAdapter(planAdapter);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		/**电话按钮**/
		phoneButton = (ImageView) findViewById(R.id.iv_phone);
		phoneButton.setOnClickListener(this);
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
		// Fades the background from 0.7 to full opacity over 300 ms; onPageSelected restarts the
		// same animator after each background change.
		alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.7f, 1f).setDuration(300);
		alphaAnimator.start();
		//这里需要 判断，如果影片列表没加载完，把控件给空指针了 直接就崩溃了
		if(films.size()>0){
			try {
				// A score that fails to parse is caught here, leaving the film name set and the
				// previous score shown.
				filmNameText.setText(films.get(currentPage).getFilmName());
				audienceText.setText(scoreFormat.format(Double.parseDouble(films.get(currentPage).getScore())));
				// The rating bar gets half the score, e.g. a score of "8.6" shows 4.3 stars.
				ratingBar.setRating(Float.parseFloat(films.get(currentPage).getScore()) / 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**页面被选择 切换背景**/
	@Override
	public void onPageSelected(int position) {
		try {
			Bitmap op;
			// A cached blur is reused; otherwise the current poster bitmap is blurred and stored
			// under this position.
			if(blurredCache.get(position)!=null){
				op=blurredCache.get(position);
			} else {
				ImageView iv = (ImageView) pageViews.get(position).findViewById(R.id.icon);
				// If the poster has not loaded yet, the cast or getBitmap call throws, the outer
				// catch skips the background change and nothing is cached, so a later selection
				// tries again.
				BitmapDrawable ba = (BitmapDrawable) iv.getDrawable();
				Bitmap sourceImage = ba.getBitmap();
				if (sourceImage == null) {
					sourceImage = BitmapFactory.decodeResource(getResources(), R.drawable.cinema_detail_bg);
				}
				// A mutable copy of the source with the same config serves as the blur output.
				op = sourceImage.copy(sourceImage.getConfig(),true);
				//模糊处理
				RenderScript rs = RenderScript.create(this);
				// Blurs with RenderScript's intrinsic Gaussian blur, radius 6 within its allowed
				// range of 0 to 25: the source goes into one allocation and the result into a
				// second one of the same type. The result is copied into op, then every
				// RenderScript object is destroyed.
				Allocation overlayAlloc = Allocation.createFromBitmap(rs, sourceImage, Allocation.MipmapControl.MIPMAP_NONE, 1);
				Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());
				ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
				blur.setRadius(6);
				blur.setInput(overlayAlloc);
				blur.forEach(blurInput);
				blurInput.copyTo(op);
				overlayAlloc.destroy();
				blurInput.destroy();
				blur.destroy();
				rs.destroy();
				blurredCache.put(position, op);
			}
			if (op != null) {
				backgroundView.setImageBitmap(op);
				alphaAnimator.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ratingBar.setRating(Float.parseFloat(films.get(position).getScore()) / 2);
			audienceText.setText(scoreFormat.format(Double.parseDouble(films.get(position).getScore())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		filmNameText.setText(films.get(position).getFilmName());
		// A newly selected film always opens on its first date.
		selectedDateIndex = 0;
		selectDateTab(selectedDateIndex);
		// Tells the previous plan request, if any, setAnsyStatus(false) before the new film is
		// loaded.
		if(httpNet!=null){
			httpNet.setAnsyStatus(false);
		}
		loadPlans(films.get(position));
	}

	@Override
	public void onClick(View v) {
		try {
			// Each date tab sets its index and shows that day's list. Hidden tabs have no
			// listener, and any IndexOutOfBoundsException from a short dayPlans is caught below.
			switch (v.getId()) {
			case R.id.tv_address:
				if (cinema != null) {
					Intent intent=new Intent(FilmActivity_CinemaDetail.this, FilmActivity_CinemaDetail_a.class);
					intent.putExtra("CinemaEntity", cinema);
					startActivity(intent);
				}
				break;
			case R.id.tv1:
				selectedDateIndex=0;
				planEntities.clear();
				planEntities.addAll(dayPlans.get(selectedDateIndex).list);
				selectDateTab(selectedDateIndex);
				if (planEntities.size() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				planAdapter.notifyDataSetChanged();
				break;
			case R.id.tv2:
				selectedDateIndex=1;
				planEntities.clear();
				planEntities.addAll(dayPlans.get(selectedDateIndex).list);
				selectDateTab(selectedDateIndex);
				if (planEntities.size() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				planAdapter.notifyDataSetChanged();
				break;
			case R.id.tv3:
				selectedDateIndex=2;
				planEntities.clear();
				planEntities.addAll(dayPlans.get(selectedDateIndex).list);
				selectDateTab(selectedDateIndex);
				if (planEntities.size() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				planAdapter.notifyDataSetChanged();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_phone:
				if (cinema != null) {
					CommonUtil.callPhone(this, cinema.getPhone());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void scheduleRefresh() {
		// Posts at most one RefreshRunnable, after 100 ms, while canRefresh stays false.
		if (canRefresh) {
			canRefresh = false;
			new Handler().postDelayed(new RefreshRunnable(this),100);
		}
	}

	final void selectDateTab(int selectedIndex) {
		// Greys every tab, highlights the chosen one in blue and slides the indicator from the
		// last tab's left edge to this tab's left edge over 500 ms. An index outside 0..2
		// re-highlights the previously selected tab.
		firstDateTab.setTextColor(0xFFA3A3A3);
		secondDateTab.setTextColor(0xFFA3A3A3);
		thirdDateTab.setTextColor(0xFFA3A3A3);
		switch (selectedIndex) {
		case 0:
			selectedDateTab = firstDateTab;
			break;
		case 1:
			selectedDateTab = secondDateTab;
			break;
		case 2:
			selectedDateTab = thirdDateTab;
			break;
		default:
			break;
		}
		selectedDateTab.setTextColor(0xFF009DDA);
		// getLeft is 0 until the tabs are laid out, so an early call slides the indicator to the
		// far left.
		selectedTabLeft = selectedDateTab.getLeft();
		ObjectAnimator.ofFloat(indicatorLayout, "translationX", lastTabLeft, selectedTabLeft).setDuration(500).start();
		lastTabLeft = selectedDateTab.getLeft();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CopyOfPlanEntity.PlanEntity entity=planEntities.get(arg2);
		// Seat selection opens only for screenings still on sale; expired rows ignore the tap.
		if(isOnSale(entity.stopSaleTime)){
			Intent intent=new Intent(this, SeatSelectionActivity.class);
			intent.putExtra("PlanEntity",planEntities.get(arg2));
			intent.putExtra("CinemaEntity", cinema);
			intent.putExtra("filmEntity", currentFilm);
			this.startActivity(intent);
		}
	}

	/**
	 * @return true 当前时间早于停售时间，可以选座
	 */
	private boolean isOnSale(String stopSaleTime) {
		// Parses the stop time as "yyyy-MM-dd HH:mm" in the device's default time zone. A stop
		// time one minute after now gives true, a time equal to now gives false because the
		// comparison is strict, and an unparseable string gives false.
		boolean onSale=false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long a=df.parse(stopSaleTime).getTime();//销售停止时间
			long nowTime=System.currentTimeMillis();
			if(nowTime<a){
				onSale=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return onSale;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Hands the layout to RefreshRunnable2 after a 1 s delay.
		new Handler().postDelayed(new RefreshRunnable2(this,pullToRefreshLayout),1000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Hands the layout to LoadMoreRunnable after a 1 s delay.
		new Handler().postDelayed(new LoadMoreRunnable(this,pullToRefreshLayout), 1000);
	}

	@Override
	public void doClick(int position) {
		try {
			// Tapping a poster opens that film's detail screen; a bad position is caught and only
			// logged.
			Intent intent = new Intent(FilmActivity_CinemaDetail.this,
					FilmActivity_FilmDetail.class);
			intent.putExtra("filmEntity", films.get(position));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clamps the page offset to [-1, 1] and scales linearly from 1.2 at the centre to 0.9 one page
	 * away: scale = 0.9 + (1 - |position|) * 0.3, e.g. position 0.5 gives 1.05.
	 */
	public class ScalePageTransformer implements ViewPager.PageTransformer {
		public static final float MAX_SCALE = 1.2f;
		public static final float MIN_SCALE = 0.9f;

		/**页面滚动时调用**/
		@Override
		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			if (position < -1) {
				position = -1;
			} else if (position > 1) {
				position = 1;
			}
			float tempScale = position < 0 ? 1 + position : 1 - position;
			float slop = (MAX_SCALE - MIN_SCALE) / 1;
			float scaleValue = MIN_SCALE + tempScale * slop;
			view.setScaleX(scaleValue);
			view.setScaleY(scaleValue);
		}
	}
}
