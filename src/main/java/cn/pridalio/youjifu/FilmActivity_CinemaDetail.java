/*
 * Shows one cinema's screen: a swipeable strip of film posters, the selected film's name, score
 * and show times, and links to the film, the cinema and a hall's seat layout. getAllFilm loads the
 * films and initData builds one page and one background slot per film. Selecting a page stores the
 * film in the static mfilmEntity and calls getPlan, which fills the list the adapter shows, from a
 * per-film cache or a request. getHall reads a hall's seat list from SharedPreferences or from the
 * server before opening seat selection. getSeatStatus sends its result out as a broadcast.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.CinemaDetailAdapter;
import cn.pridalio.youjifu.adapter.MyAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.CinemaInfoEntity;
import cn.pridalio.youjifu.entity.PlanEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.Cinema;
import cn.pridalio.youjifu.protocol.entity.Hall;
import cn.pridalio.youjifu.protocol.entity.Movie;
import cn.pridalio.youjifu.protocol.entity.Plan;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.SeatStatus;
import cn.pridalio.youjifu.protocol.entity.shopCode;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;
import cn.pridalio.youjifu.view.mViewPager;
import cn.pridalio.youjifu.view.seattest.Seat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影院详情界面
 */
public class FilmActivity_CinemaDetail extends BaseActivity implements XListView.IXListViewListener,ViewPager.OnPageChangeListener,View.OnClickListener{

	private MyTitleView title;
	
	private XListView Xlist;
	/**
	 * Built over planList itself, so planList must only be changed in place (clear or add), never
	 * replaced, or the list view stops following it.
	 */
	private CinemaDetailAdapter adapter;
	private ImageView Background;
	private TextView tv_film_name,tv_Score,tv_name,tv_address,tv_today;

	/**
	 * These are static, so each new instance's intent values overwrite them for every instance;
	 * onResume puts back the resumed screen's own cinema and film.
	 */
	public static CinemaEntity mCinemaEntity;
	public static filmEntity mfilmEntity;
	private mViewPager viewPager;
	private MyAdapter pagerAdapter;

	private RelativeLayout rl_yingxun,rl_yingyuan;
	
	/**
	 * Starts false, so the first Change call never reloads; any call sets it true, so only later
	 * calls with status true run getAllFilm again.
	 */
	private boolean ConnectionFlag;
	
	private LinearLayout container;
	
	private HttpNet planHttpNet;

	/**
	 * One entry per pager page, in page order; views and listDrawable are rebuilt in the same
	 * order so a page index picks the matching film, page view and background.
	 */
	private ArrayList<filmEntity> filmList = new ArrayList<filmEntity>();
	private ArrayList<PlanEntity> planList = new ArrayList<PlanEntity>();
	/**
	 * Plans already fetched per film, keyed by the filmEntity object, so a hit relies on that
	 * class's equals and hashCode. Only non-empty results are stored, so a film with no plans is
	 * requested again each time it is selected.
	 */
	private HashMap<filmEntity, ArrayList<PlanEntity>> listMap = new HashMap<filmEntity, ArrayList<PlanEntity>>();
	/**
	 * Reused by getHall: cleared and refilled on each parse, then passed to the seat selection
	 * screen.
	 */
	private ArrayList<Seat> hallList = new ArrayList<Seat>();
	private List<View> views = new ArrayList<View>();
	private ArrayList<Bitmap> listDrawable = new ArrayList<Bitmap>();

	/**
	 * The fields below are package-visible so subclasses or same-package code can reach them;
	 * dCount and maxRow are set by getHall from the hall response.
	 */
	protected int pageSize = 100;
	protected TextView mTvTitle;
	protected boolean canClickFlag;
	protected int dCount;
	protected int maxRow;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_detail_activity);
		
		mfilmEntity = (filmEntity) getIntent().getSerializableExtra("filmEntity");
		mCinemaEntity = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			   // From KitKat on, the placeholder view is given the status bar's height.
			   findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
	
		setViews();
		getAllFilm();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCinemaEntity = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
		// Keeps the film of the page shown now when the film list is loaded; before that, falls
		// back to the film that came with the intent.
		if (filmList.size() > viewPager.getCurrentItem()) {
			mfilmEntity = filmList.get(viewPager.getCurrentItem());
		} else {
			mfilmEntity = (filmEntity) getIntent().getSerializableExtra("filmEntity");
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void Change(boolean status) {
		if (status) {
			// 接受切换时，状态可以二次加载
			if (ConnectionFlag) {
				getAllFilm();
			}
		}else {
			// mHintDialog comes from BaseActivity; here it is shown for a false status and no
			// reload is tried.
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}
	
	/**
	 * index is the page to open after films load; it keeps its old value when no film matches, so
	 * a reload can reopen the last chosen page.
	 */
	protected int index,lave;
	/**
	 * 获取影片信息
	 */
	private void getAllFilm() {
	
		// mCinemaEntity must already be set from the intent; the movie code is sent only when a
		// film was passed in.
		Cinema cinema = new Cinema();
		if (mfilmEntity != null) {
			cinema.movieCode = mfilmEntity.getMovieCode();
		}
		cinema.shopCode = mCinemaEntity.getShopCode();

		ProtocolUtil pro = new ProtocolUtil("getNewsletterByStore", cinema);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Responses whose code is not "000000" leave the old film list and pages
				// untouched.
				if ("000000".equals(respone.getCode())) {
					filmList.clear();
					try {
						JSONObject jo1 = new JSONObject(respone.getResult());
						JSONArray ja = jo1.getJSONArray("dList");
						for (int i = 0; i < ja.length(); i++) {
							filmEntity entity = new filmEntity();
							JSONObject jo = ja.getJSONObject(i);
							if (jo.has("movieCode")) {
								entity.setMovieCode(jo.getString("movieCode"));
							}
							if (jo.has("movieName")) {
								entity.setMovieName(jo.getString("movieName"));
							}
							if (jo.has("director")) {
								entity.setDirector(jo.getString("director"));
							}
							if (jo.has("playactor")) {
								entity.setPlayactor(jo.getString("playactor"));
							}
							if (jo.has("country")) {
								entity.setCountry(jo.getString("country"));
							}
							if (jo.has("releaseDateTime")) {
								entity.setReleaseDateTime(jo.getString("releaseDateTime"));
							}
							if (jo.has("minutes")) {
								entity.setMinutes(jo.getString("minutes"));
							}
							if (jo.has("category")) {
								entity.setCategory(jo.getString("category"));
							}
							if (jo.has("effectType")) {
								entity.setEffectType(jo.getString("effectType"));
							}
							if (jo.has("score")) {
								entity.setScore(jo.getDouble("score"));
							}
							if (jo.has("descript")) {
								entity.setDescript(jo.getString("descript"));
							}
							if (jo.has("posterUrl")) {
								entity.setPosterUrl(jo.getString("posterUrl"));
							}
							if (jo.has("stagePhotoUrl")) {
								entity.setStagePhotoUrl(jo.getString("stagePhotoUrl"));
							}
							filmList.add(entity);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs even after a JSONException, so the pager is rebuilt from whatever
						// films were parsed before the error.
						initData(filmList);
						pagerAdapter.notifyDataSetChanged();
						
						// Finds the page of the film passed in; for example, if that film is third
						// in the list, index becomes 2.
						if (filmList.size() > 0 &&mfilmEntity != null) {
							//找到需要进入界面的位置
							for (int i = 0; i < filmList.size(); i++) { 
								if (filmList.get(i).getMovieCode().equals(mfilmEntity.getMovieCode())) {
									index = i;
									break;
								}
								
							}
						}else if (filmList.size() > 0) {
							// With no film passed in, the middle page is chosen: 5 films give
							// index 2, 4 films also give 2.
							index = filmList.size() / 2;
						}
						
						//选中第0个时先定位到中间，再延时滑回第0个
						if (index == 0 && filmList.size() > 0) {
							// With one film, size / 2 is 0, so neither jump changes the page and
							// onPageSelected never runs; the lines below are what load its plans,
							// name, score and background. With more films the jumps also fire
							// onPageSelected, which calls getPlan again.
							viewPager.setCurrentItem(filmList.size() / 2, false);
							viewPager.postDelayed(new Runnable() {
				
								@Override
								public void run() {
									viewPager.setCurrentItem(0);
								}
							}, 200);
							
							mfilmEntity = filmList.get(0);// 初始化的时，默认选择的第电影为第一个
							getPlan(mfilmEntity);
							tv_film_name.setText(filmList.get(0).getMovieName());
							tv_Score.setText(String.valueOf(filmList.get(0).getScore()));
							//设置背景
							try {
								// The slot is null until the first poster has loaded; initData's
								// listener sets the background later if page 0 is still current.
								Background.setImageBitmap(listDrawable.get(0));
							} catch (Exception e) {
								// 0x7f000000 is half-transparent black, used when the background
								// cannot be set.
								Background.setBackgroundColor(0x7f000000);
							}
						}else {
							viewPager.setCurrentItem(index);
						}
					}
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
		
	}

	/**获取排期信息*/
	private void getPlan(final filmEntity film) {
		// Called on each film change; the list is emptied at once so the previous film's times are
		// not shown while the new ones load.
		if (planHttpNet != null) {
			planHttpNet.setAnsyStatus(false); // the film shown before must not add its plans here
		}
		planList.clear();
		adapter.notifyDataSetChanged();//切换影片时刷新列表
		// Cache hit: the stored copy is added to planList and the header date comes from the first
		// plan's showTime.
		if (listMap.get(film) != null &&listMap.get(film).size() > 0) {
			planList.addAll(listMap.get(film));
			adapter.notifyDataSetChanged();
			tv_today.setText(getString(R.string.today) +timeformat(planList.get(0).getShowTime())); //今天
		}else {
			Plan plan = new Plan();
			plan.movieCode = film.getMovieCode();
			plan.shopCode = mCinemaEntity.getShopCode();
			
			ProtocolUtil pro = new ProtocolUtil("getPlan", plan);
			planHttpNet = new HttpNet(new HttpNet.ListenerBack() {
					
				@Override
				public void onRespone(ResultEnity respone) {
					if ("000000".equals(respone.getCode())) {
						try {
							// A blank result or the text "null" skips parsing; the list is still
							// refreshed so it shows empty.
							if (respone.getResult() != null && !respone.getResult().equals("null") && !respone.getResult().isEmpty()) {
								JSONObject jo1 = new JSONObject(respone.getResult());

								JSONArray ja = jo1.getJSONArray("dList");
								for (int i = 0; i < ja.length(); i++) {
									PlanEntity entity = new PlanEntity();
									JSONObject jo = ja.getJSONObject(i);
									
									if (jo.has("planCode")) {
										entity.setPlanCode(jo.getString("planCode"));
									}
									if (jo.has("shopCode")) {
										entity.setShopCode(jo.getString("shopCode"));
									}
									if (jo.has("movieCode")) {
										entity.setMovieCode(jo.getString("movieCode"));
									}
									if (jo.has("showTime")) {
										entity.setShowTime(jo.getString("showTime"));
									}
									if (jo.has("endTime")) {
										entity.setEndTime(jo.getString("endTime"));
									}
									if (jo.has("stopSaleTime")) {
										entity.setStopSaleTime(jo.getString("stopSaleTime"));
									}
									if (jo.has("hallCode")) {
										entity.setHallCode(jo.getString("hallCode"));
									}
									if (jo.has("hallName")) {
										entity.setHallName(jo.getString("hallName"));
									}
									if (jo.has("language")) {
										entity.setLanguage(jo.getString("language"));
									}
									if (jo.has("showVersion")) {
										entity.setShowVersion(jo.getString("showVersion"));
									}
									if (jo.has("marketPrice")) {
										entity.setMarketPrice(jo.getInt("marketPrice"));
									}
									if (jo.has("balancePrice")) {
										entity.setBalancePrice(jo.getInt("balancePrice"));
									}
									if (jo.has("lowPrice")) {
										entity.setLowPrice(jo.getString("lowPrice"));
									}
									planList.add(entity);
								
								}
								// The new plans are appended to planList, which getPlan cleared
								// before the request.
								if (planList.size() > 0) {
									adapter.notifyDataSetChanged();//切换影片时刷新列表
									tv_today.setText(getString(R.string.today) +timeformat(planList.get(0).getShowTime())); //今天
									// A copy is cached, so the next planList.clear() does not
									// empty the cache entry.
									listMap.put(film,new ArrayList<PlanEntity>(planList));
								}
							}else {
								adapter.notifyDataSetChanged();//切换影片时刷新列表
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			});
			planHttpNet.setData(pro.getJsonString()).start();
		}
	}

	
	
	/**
	 * 初始化view
	 */
	private void setViews() {
		// The loading hint stays up until getAllFilm's response dismisses it.
		mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		
		//init title 标题
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleLeftButton(this);
		title.setTitleText("影片排期");
		
		Xlist = (XListView) findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		Xlist.setPullLoadEnable(false);
		adapter = new CinemaDetailAdapter(this,planList);
		Xlist.setAdapter(adapter);
		
		container = (LinearLayout) findViewById(R.id.container);
		viewPager = (mViewPager) findViewById(R.id.viewpager);
		viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches on the area around the pager are handed to the pager, so the side posters can be
        // dragged too.
        container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
		// Keeps up to 10 pages on each side of the current one built, so neighbouring posters are
		// not recreated while swiping.
		viewPager.setOffscreenPageLimit(10);
		viewPager.setPageMargin(DensityUtil.dip2px(this, 10));
		// views is shared with the adapter; initData refills it and the caller must call
		// notifyDataSetChanged afterwards.
		pagerAdapter = new MyAdapter(this,views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		Background = (ImageView) findViewById(R.id.Background);
		tv_film_name = (TextView) findViewById(R.id.tv_film_name);
		tv_Score = (TextView) findViewById(R.id.tv_Score);

		tv_name = (TextView) findViewById(R.id.tv_name);
		// Needs mCinemaEntity from the intent; a null extra fails here with a
		// NullPointerException.
		tv_name.setText(mCinemaEntity.getShopName());
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(mCinemaEntity.getShopAdrr());
		tv_today = (TextView) findViewById(R.id.tv_today);
		
		rl_yingxun = (RelativeLayout) findViewById(R.id.rl_yingxun);
		rl_yingxun.setOnClickListener(this);
		rl_yingyuan = (RelativeLayout) findViewById(R.id.rl_yingyuan);
		rl_yingyuan.setOnClickListener(this);
		

	}
	
	private void initData(ArrayList<filmEntity> filmList) {
		views.clear();
		listDrawable.clear();
		if (filmList.size() > 0) {
			for (int i = 0; i < filmList.size(); i++) {
				// One page per film, inflated without a parent; the pager adapter attaches it.
				View view = getLayoutInflater().inflate(R.layout.guide_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				String posterUrl = filmList.get(i).getPosterUrl();
				// listDrawable is read by page position in onPageSelected, so it must be filled in
				// the same order as filmList and views. Each slot is filled once its poster loads.
				listDrawable.add(null);
				final int position = i;
				// Posters load asynchronously; position is captured so each result goes into its
				// own slot even if loads finish out of order.
				ImageLoader.getInstance().displayImage(posterUrl, icon, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A later initData call may have shortened the list, so results for
						// positions past its end are dropped.
						if (loadedImage == null || position >= listDrawable.size()) {
							return;
						}
						Bitmap bitmap = viewBackground(loadedImage);
						listDrawable.set(position, bitmap);
						if (position == viewPager.getCurrentItem()) {
							Background.setImageBitmap(bitmap);
						}
					}
				});
				
				views.add(view);
			}
		}
		
	}
		
	@Override
	public void onRefresh() {
		// Pull-to-refresh and load-more only stop the list's indicators; no data is fetched again.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}
	
	private void onLoad() {
		// 停止刷新
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime(getString(R.string.just_now));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**时间转换  yyyyMMdd to MM月dd日*/
	private String timeformat(String time) {
		// Needs at least 8 characters or substring throws; for example "12345678" becomes
		// "56月78日".
		return time.substring(4, 6)+"月"+time.substring(6, 8)+"日";
	}

	@Override
	public void onPageSelected(int i) {
		// The slot may still be null if this poster has not loaded; initData's listener sets the
		// background once it does.
		Bitmap bitmap = listDrawable.get(i);
		Background.setImageBitmap(bitmap);
		if (planHttpNet != null) {
			planHttpNet.setAnsyStatus(false);
		}
		// Keeps the static film in step with the visible page, which onResume, getMovieByCode and
		// getHall's callers rely on.
		mfilmEntity = filmList.get(i);
		getPlan(mfilmEntity);
		tv_film_name.setText(filmList.get(i).getMovieName());
		tv_Score.setText(String.valueOf(filmList.get(i).getScore()));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_yingyuan://影院
			getStoreByStoreCode();
			break;
		case R.id.rl_yingxun://影讯
			getMovieByCode();
			break;
		}
	}
	
	/**影片详情*/
	private void getMovieByCode() {
		// No film selected yet: the click does nothing.
		if (mfilmEntity == null) {
			return;
		}
		mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		Movie movie = new Movie();
		movie.movieCode = mfilmEntity.getMovieCode();
		ProtocolUtil pro = new ProtocolUtil("getMovieByCode", movie);
		
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.has("stagePhotoUrl")) {
							mfilmEntity.setStagePhotoUrl(jo.getString("stagePhotoUrl"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Opens the film detail screen whether or not the stage photo URL could be
						// read.
						Intent intent = new Intent(FilmActivity_CinemaDetail.this,FilmActivity_FilmDetail.class);
						intent.putExtra("filmEntity", mfilmEntity);
						startActivity(intent);
					}
				}else {
					// Any other response code still opens the film detail screen, with the film
					// data already held.
					Intent intent = new Intent(FilmActivity_CinemaDetail.this,FilmActivity_FilmDetail.class);
					intent.putExtra("filmEntity", mfilmEntity);
					startActivity(intent);
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	private void getStoreByStoreCode() {
		mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		shopCode mshopCode = new shopCode();
		// Asks for the cinema's full details by its shop code; only a "000000" response that
		// parses opens the info screen.
		mshopCode.shopCode = mCinemaEntity.getShopCode();
		ProtocolUtil pro = new ProtocolUtil("getStoreByStoreCode", mshopCode);
		
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
				try {
					JSONObject jo = new JSONObject(respone.getResult());

					CinemaInfoEntity infoEntity = new CinemaInfoEntity();

					if (jo.has("dataSource")) {
						infoEntity.setDataSource(jo.getString("dataSource"));
					}
					if (jo.has("phone")) {
						infoEntity.setPhone(jo.getString("phone"));
					}
					if (jo.has("merCode")) {
						infoEntity.setMerCode(jo.getString("merCode"));
					}
					if (jo.has("status")) {
						infoEntity.setStatus(jo.getString("status"));
					}
					if (jo.has("areaCode")) {
						infoEntity.setAreaCode(jo.getString("areaCode"));
					}
					if (jo.has("busend")) {
						infoEntity.setBusend(jo.getString("busend"));
					}
					if (jo.has("shopAdrr")) {
						infoEntity.setShopAdrr(jo.getString("shopAdrr"));
					}
					if (jo.has("logoUrl")) {
						infoEntity.setLogoUrl(jo.getString("logoUrl"));
					}
					if (jo.has("pointx")) {
						infoEntity.setPointx(jo.getString("pointx"));
					}
					if (jo.has("shopCode")) {
						infoEntity.setShopCode(jo.getString("shopCode"));
					}
					if (jo.has("carLine")) {
						infoEntity.setCarLine(jo.getString("carLine"));
					}
					if (jo.has("pointy")) {
						infoEntity.setPointy(jo.getString("pointy"));
					}
					if (jo.has("shopType")) {
						infoEntity.setShopType(jo.getString("shopType"));
					}
					if (jo.has("areaName")) {
						infoEntity.setAreaName(jo.getString("areaName"));
					}
					if (jo.has("shopName")) {
						infoEntity.setShopName(jo.getString("shopName"));
					}

					if (jo.has("busbegin")) {
						infoEntity.setBusbegin(jo.getString("busbegin"));
					}
					if (jo.has("descript")) {
						infoEntity.setDescript(jo.getString("descript"));
					}

					Intent intent = new Intent(FilmActivity_CinemaDetail.this,FilmActivity_CinemaDetail_a.class);
					intent.putExtra("CinemaInfoEntity", infoEntity);
					startActivity(intent);
				} catch (JSONException e) {
					// A parse error shows the server's message instead of opening the info screen;
					// other response codes only dismiss the hint.
					e.printStackTrace();
					toastInfo(respone.getMessage());
				}
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	/** The page background made from a loaded poster. */
	public Bitmap viewBackground(Bitmap resultBitmap) {
		int height = resultBitmap.getHeight();
		int width = resultBitmap.getWidth();
		// Cuts a small crop starting at the poster's centre, one hundredth of each side and at
		// least 1 pixel: a 400×600 poster gives a 4×6 crop starting at (200, 300).
		return Bitmap.createBitmap(resultBitmap, width / 2, height / 2, Math.max(1, width / 100), Math.max(1, height / 100));
	}
	
	/**
	 * Scales pages by their distance from the centre: the centred page draws at 1.2 and a page one
	 * full width away at 0.9.
	 */
	public class ScalePageTransformer implements ViewPager.PageTransformer{
	    public static final float MAX_SCALE = 1.2f;
	    public static final float MIN_SCALE = 0.9f;
	    @SuppressWarnings("deprecation")
		@Override
	    /**
	     *  1,position的变化范围是[-1.0, 1.0],是滑动的比率
	     *	2,当page滑向左边的过程中,左边的页面position变化为[-1.0, 0]；
	     *	  当page滑向右边的过程中,右边的页面position变化为[0, 1.0]
	     *	3,position表示当前的页面滑动到达的距离,当左边的页面向左移动到三分之一时,它的position变化为-0.3左右
	     * */
	    public void transformPage(View page, float position) {
	      // Pages further than one width away are clamped, so they keep the minimum scale of 0.9.
	      if (position < -1){
	       position = -1;
	      }else if (position > 1) {
	       position = 1;
	      }
	      // tempScal is 1 − |position|: 1 at the centre, 0 at one page away; position −0.5 gives
	      // 0.5.
	      float tempScal = position < 0 ? (1 + position) : (1 - position);
	      float slope = (MAX_SCALE - MIN_SCALE) / 1;
	      //调节两面的放大因子
	      float scaleValue = MIN_SCALE + tempScal * slope;
	      // For position 0.5: 0.9 + 0.5 × 0.3 = 1.05 on both axes.
	      page.setScaleX(scaleValue);
	      page.setScaleY(scaleValue);
	     
	    }
	}

	/**
	 * Opens seat selection for a plan's hall, using a stored hall response when one exists and
	 * otherwise fetching and storing it.
	 */
	public void getHall(final PlanEntity mPlanEntity) {
		mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		
		Hall hall = new Hall();
		hall.hallCode = mPlanEntity.getHallCode();
		hall.shopCode = mPlanEntity.getShopCode();		
		
		// The cache key joins the literal labels with both codes, so each shop and hall pair has
		// its own entry.
		StringBuilder tempSb = new StringBuilder();
		tempSb.append("shopCode");
		tempSb.append(hall.shopCode) ;
		tempSb.append("hallCode");
		tempSb.append(hall.hallCode);
		final String tempStr = tempSb.toString();
		
		SharedPreferences pre = getSharedPreferences("CacheCinema",Context.MODE_PRIVATE);
		String shopCode_hallCode = pre.getString(tempStr, "");
		// A stored response is reused as it is; the shown code never refreshes or removes it.
		if (!shopCode_hallCode.isEmpty()) {
			mHint.dismiss();
			try {
				JSONObject jo1 = new JSONObject(shopCode_hallCode);
				// dCount, maxRow and dList must all be present; if any is missing, or dList is
				// empty or "null", nothing opens and no message is shown.
				if (jo1.has("dCount")) {
					dCount = jo1.getInt("dCount");
					if (jo1.has("maxRow")) {
						maxRow = jo1.getInt("maxRow");
						if (jo1.has("dList")) {
							String dList = jo1.getString("dList");
							if (dList.isEmpty() || dList.equals("null") || dList == null) {
								return;
							}
							JSONArray ja = new JSONArray(dList);
							hallList.clear();
							
							for (int i = 0,size = ja.length(); i < size; i++) {
								JSONObject jo = ja.getJSONObject(i);
								Seat entity = new Seat();
								
								if (jo.has("seatId")) {
									entity.seatId = jo.getString("seatId");
								}
								if (jo.has("seatName")) {
									entity.seatName = jo.getString("seatName");
								}
								if (jo.has("pointx")) {
									// Coordinates are read as doubles and cut to int, so 3.7
									// becomes 3.
									entity.pointx  = (int) jo.getDouble("pointx");
								}
								if (jo.has("pointy")) {
									entity.pointy  = (int) jo.getDouble("pointy");
								}
								if (jo.has("flag")) {
									entity.flag  = jo.getInt("flag");
								}
								if (jo.has("loveCode")) {
									entity.loveCode = jo.getString("loveCode");
								}
								if (jo.has("status")) {
									entity.status = jo.getInt("status");
								}
								
								hallList.add(entity);
							
							}
							
							Intent intent = new Intent(this,FilmActivity_SeatSelection.class);
							intent.putExtra("hallList", hallList);
							intent.putExtra("dCount", dCount);
							intent.putExtra("maxRow", maxRow);
							intent.putExtra("PlanEntity", mPlanEntity);
							// canClickFlag is passed as it stands; the shown code never sets it.
							intent.putExtra("canClickFlag", canClickFlag);
							startActivity(intent);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			ProtocolUtil pro = new ProtocolUtil("getNewHall", hall);
			HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					if ("000000".equals(respone.getCode())) {
						try {
							JSONObject jo1 = new JSONObject(respone.getResult());
							if (jo1.has("dCount")) {
								dCount = jo1.getInt("dCount");
								if (jo1.has("maxRow")) {
									maxRow = jo1.getInt("maxRow");
									if (jo1.has("dList")) {
										String dList = jo1.getString("dList");
										if (dList.isEmpty() || dList.equals("null") || dList == null) {
											return;
										}
										JSONArray ja = new JSONArray(dList);
										hallList.clear();
										
										for (int i = 0,size = ja.length(); i < size; i++) {
											JSONObject jo = ja.getJSONObject(i);
											Seat entity = new Seat();
											
											if (jo.has("seatId")) {
												entity.seatId = jo.getString("seatId");
											}
											if (jo.has("seatName")) {
												entity.seatName = jo.getString("seatName");
											}
											if (jo.has("pointx")) {
												entity.pointx  = (int) jo.getDouble("pointx");
											}
											if (jo.has("pointy")) {
												entity.pointy  = (int) jo.getDouble("pointy");
											}
											if (jo.has("flag")) {
												entity.flag  = jo.getInt("flag");
											}
											if (jo.has("loveCode")) {
												entity.loveCode = jo.getString("loveCode");
											}
											if (jo.has("status")) {
												entity.status = jo.getInt("status");
											}
											hallList.add(entity);
										}

										// Only a response that parsed fully and has a seat list is
										// stored, so a failed or incomplete reply is fetched again
										// next time.
										SharedPreferences pre = getSharedPreferences("CacheCinema",Context.MODE_PRIVATE);
										SharedPreferences.Editor ed = pre.edit();
										ed.putString(tempStr, respone.getResult());
										ed.commit();
										
										Intent intent = new Intent(FilmActivity_CinemaDetail.this,FilmActivity_SeatSelection.class);
										intent.putExtra("hallList", hallList);
										intent.putExtra("dCount", dCount);
										intent.putExtra("maxRow", maxRow);
										intent.putExtra("PlanEntity", mPlanEntity);
										intent.putExtra("canClickFlag", canClickFlag);
										startActivity(intent);
									}
								}
							}
						} catch (JSONException e) {
							// Parse errors and response codes other than "000000" both show the
							// same message.
							toastInfo(getString(R.string.get_cinema_default));
							e.printStackTrace();
						}
					}else {
						toastInfo(getString(R.string.get_cinema_default));
					}
				}
			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(pro.getJsonString()).start();
		}
	}

	/** 座位实时状态*/
	public void getSeatStatus(PlanEntity mPlanEntity) {
		// Asks for the current seat states of one plan, shows no loading hint and returns nothing
		// directly.
		SeatStatus ss = new SeatStatus();
		ss.planId = mPlanEntity.getPlanCode();
		ProtocolUtil pro = new ProtocolUtil("getSeatStatus", ss);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
					if ("000000".equals(respone.getCode())) {
						try {
							// The result must be a JSON array of strings; any other element type
							// throws and is caught below.
							JSONArray ja = new JSONArray(respone.getResult());
							String[] strs = new String[ja.length()];
							for(int i=0;i<ja.length();i++){
								strs[i]=(String)ja.get(i);
							}
							Intent intent = new Intent();   
							// The states go out as a broadcast with action "getSeatStatus" and a
							// String array extra "SeatStatus" for a receiver registered elsewhere.
							intent.setAction("getSeatStatus");  
							intent.putExtra("SeatStatus", strs);
							sendBroadcast(intent);
						} catch (Exception e) {
							toastInfo(getString(R.string.get_cinema_default));
							e.printStackTrace();
						}
					}else {
						toastInfo(getString(R.string.get_cinema_default));
					}
			}
		});
		httpNet.setData(pro.getJsonString()).start();
	}
}// end class
