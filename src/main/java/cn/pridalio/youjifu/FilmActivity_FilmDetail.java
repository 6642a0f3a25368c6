/*
 * Shows one film's details from the filmEntity passed in the intent: a darkened, blurred poster
 * behind the header, text fields, a row of stills and a synopsis that toggles between 100dp and
 * full height. setViews looks up and fills the views before setListeners attaches clicks to them.
 * The pay button runs the same cinema request and JSON flattening as FilmActivity_FilmAndCinema
 * and opens FilmActivity_Cinema; tapping the stills opens FilmActivity_FilmDetail_images with the
 * split URL array.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.MovieEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.BitmapCompressUtil;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.SDCardUtils;
import cn.pridalio.youjifu.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表任务：1、影片详情界面
 * 
 */
public class FilmActivity_FilmDetail extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_bottom_arrow;
	private boolean isBottomArrow = true;
	private LinearLayout ll_image;
	private filmEntity mfilmEntity;
	private Button bt_pay;
	private TextView tv_content;
	private String[] urls;
	private ImageView iv_bottom_arrow;
	private LinearLayout.LayoutParams parmas;
	private RelativeLayout rl_hot_film;
	private ArrayList<CinemaEntity> cinemaList = new ArrayList<CinemaEntity>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_film_detail);
		// Null when the extra is absent; setViews then leaves every field at its layout default.
		mfilmEntity = (filmEntity) getIntent().getSerializableExtra("filmEntity");
		if (Build.VERSION.SDK_INT >= 19) { // 安卓4.4及以上版本
			View view = findViewById(R.id.view_status);
			LayoutParams params = view.getLayoutParams();
			params.height = ScreenUtils.getStatusHeight(this);
		}
		// setListeners uses views that setViews assigns, so the two calls cannot be swapped.
		setViews();
		setListeners();

	}

	/**
	 * 初始化界面监听事件
	 */
	private void setListeners() {
		rl_bottom_arrow.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
		ll_image.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void setViews() {
		rl_bottom_arrow = (RelativeLayout) findViewById(R.id.rl_bottom_arrow);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		// The field holds tv_content's own LayoutParams object, so onClick can later change
		// parmas.height and call requestLayout to resize the text; it starts collapsed at 100dp.
		parmas = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
		parmas.height = DensityUtil.dip2px(this, 100);
		
		iv_bottom_arrow = (ImageView) findViewById(R.id.iv_bottom_arrow);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		// 获得“电影海报”布局
		rl_hot_film = (RelativeLayout) findViewById(R.id.rl_hot_film);

		if (mfilmEntity != null) {// 说明有数据
			try {
				// loadImage only delivers the bitmap, which is darkened, blurred and set as the
				// header background; the poster itself is shown by the separate displayImage call
				// below, which loads the same URL.
				ImageLoader.getInstance().loadImage(mfilmEntity.getPosterUrl(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// 设置影片详情背景
								rl_hot_film.setBackground(new BitmapDrawable(
										getResources(), BitmapCompressUtil
												.blurBitmap(SDCardUtils
														.darker(loadedImage))));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

				ImageLoader.getInstance().displayImage(
						mfilmEntity.getPosterUrl(),
						(ImageView) findViewById(R.id.image));
			} catch (Exception e) {
				// Only exceptions thrown while starting the two loads land here; failures inside
				// the listener callbacks do not.
				toastInfo(getString(R.string.man_dian));
			}
			((TextView)findViewById(R.id.tv_name)).setText(mfilmEntity.getMovieName()); // 电影名称
			((TextView)findViewById(R.id.tv_name_En)).setText(getString(R.string.country)+mfilmEntity.getCountry()); // 国家
			((TextView)findViewById(R.id.tv_type)).setText(getString(R.string.leixing)+mfilmEntity.getCategory().replaceAll("@", " ")); // 类型
			((TextView)findViewById(R.id.tv_duration)).setText(getString(R.string.pianchang)+mfilmEntity.getMinutes()+"分钟"); // 片长
			((TextView)findViewById(R.id.tv_Release_time)).setText(getString(R.string.shangying)+timeformat(mfilmEntity.getReleaseDateTime())); // 电影上映时间
			((TextView)findViewById(R.id.tv_Director)).setText(getString(R.string.daoyan)+mfilmEntity.getDirector().replaceAll("@", " ")); // 导演
			((TextView)findViewById(R.id.tv_Starring)).setText(getString(R.string.zhuyan)+mfilmEntity.getPlayactor().replaceAll("@",	" ")); // 主演
			((TextView)findViewById(R.id.tv_Score)).setText(""+mfilmEntity.getScore()); // 电影评分
		    ((TextView)findViewById(R.id.tv_content)).setText(StrFormat(mfilmEntity.getDescript())); //电影介绍
			
			// StagePhotoUrl 剧照
			if (mfilmEntity.getStagePhotoUrl() != null
					&& mfilmEntity.getStagePhotoUrl().length() > 0) {
				// 把剧照动态的添加到"ll_image"里面
				urls = mfilmEntity.getStagePhotoUrl().split("@");
				// split drops trailing empty strings but keeps leading ones; e.g. "a@b@" gives 2
				// URLs, while "@a" also gives 2, with an empty first entry.
				if (urls.length > 0) {
					// Cleared so the stills replace any child views the layout already put in
					// ll_image.
					ll_image.removeAllViews();
					for (int i = 0; i < urls.length; i++) {
						ImageView iv = new ImageView(this);
						// 设置缩放方式 CENTER_CROP
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Three stills fit across the screen after 52dp is taken off; e.g. a 1080
						// px screen at density 3 gives (1080 - 156) / 3 = 308 px wide and 308 * 2
						// / 3 = 205 px high.
						int w = (ScreenUtils.getScreenWidth(this) - DensityUtil
								.dip2px(this, 52)) / 3;
						// This local parmas shadows the field, so the synopsis height is not
						// touched here.
						LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
								w, w * 2 / 3);
						// These margins are raw pixels, not dp.
						parmas.leftMargin = 2;
						parmas.rightMargin = 2;
						ll_image.addView(iv, parmas);
						ImageLoader.getInstance().displayImage(urls[i], iv);
					}
					ll_image.invalidate();
				}
			}

		}

	}

	/**
	 * Named entities are replaced before the bare "&" and ";" are stripped. Otherwise "&middot;"
	 * would lose its delimiters and leave "middot". For example, "A&middot;B" becomes "A.B". Any
	 * literal "&" or ";" in the text is also removed.
	 */
	private String StrFormat(String str) {
		String str1 =str;
		str1 = str1.replaceAll("&nbsp;", " ");
		str1 = str1.replaceAll("&middot;", ".");
		str1 = str1.replaceAll("&ldquo;", "");
		str1 = str1.replaceAll("&rdquo;", "");
		str1 = str1.replaceAll("&mdash;", "");
		str1 = str1.replaceAll("&hellip;", "");
		str1 = str1.replaceAll("&hellip;", "");
		str1 = str1.replaceAll("&", "");
		str1 = str1.replaceAll(";", "");
		return str1;
	}

	/**
	 * 将yyyyMMdd格式的时间转为年月日，格式不符时原样返回
	 */
	private String timeformat(String str){
		try{
			// Only the length is checked: a string shorter than eight characters, or null, throws
			// inside the try and comes back unchanged; an eight-character string gets 年, 月 and 日
			// inserted, plus a trailing space.
			return str.substring(0, 4)+"年"+str.substring(4, 6)+"月"+str.substring(6, 8)+"日 ";
		}catch(Exception ex){
			
		}
		return str;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay: // "付款"按钮的响应事件
			getStoreByNewsletter();
			break;
		case R.id.ll_image: // "图片"的响应事件
			Intent intent = new Intent(this,
					FilmActivity_FilmDetail_images.class);
			// urls is null when no stills were found, and the images screen then
			// builds no pages.
			intent.putExtra("urls", urls);
			startActivity(intent);
			break;
		case R.id.back: // 返回
			finish();
			break;
		case R.id.rl_jianjie: // "电影简介"
		case R.id.rl_bottom_arrow: // 下箭头
			// isBottomArrow true means the synopsis is collapsed and the arrow unrotated. Each tap
			// flips the flag and turns the arrow 180 degrees about its centre, and setFillAfter
			// holds the new angle.
			if (isBottomArrow) {
				isBottomArrow = false;
				RotateAnimation animation = new RotateAnimation(0, 180,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				iv_bottom_arrow.startAnimation(animation);
				//获取文字的长度
				float length = FilmActivity_FilmDetail.measureTextLength(tv_content);
				//设置文字的最大高度
				if(length > ScreenUtils.getScreenWidth(this)*5){
					// Expands only when the text, measured as one line, is wider than five screen
					// widths, e.g. above 5400 px on a 1080 px screen; shorter text keeps its 100dp
					// height even though the arrow still turns.
					parmas.height = LayoutParams.WRAP_CONTENT;
					tv_content.requestLayout();
				}
			} else {
				isBottomArrow = true;
				RotateAnimation animation = new RotateAnimation(180, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				iv_bottom_arrow.startAnimation(animation);
				// Collapsing always restores the 100dp height, whether or not the expand step
				// changed it.
				parmas.height = DensityUtil.dip2px(this, 100);
				tv_content.requestLayout();
			}
			break;
		}
	}
	
	/** 
	 * 获得一个tv的文字的长度
	 * @param tv 文本控件
	 * @return 文本长度 
	 */
	public static float measureTextLength(TextView tv) {
		// Measures the whole text as one line with a fresh Paint that copies only the text size,
		// so line breaks, typeface and padding are not counted.
		Paint p = null;
		if (p == null) {
			p = new Paint();
		}
		p.setTextSize(tv.getTextSize());
		return p.measureText("" + tv.getText());
	}

	/**
	 * 通过电影的code 获取影院信息
	 */
	private void getStoreByNewsletter() {

		mHint.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mHint.show();

		MovieEntity movieEntity = new MovieEntity();
		// The same request as in FilmActivity_FilmAndCinema: the film code plus the user's
		// longitude as pointx and latitude as pointy.
		movieEntity.movieCode = mfilmEntity.getMovieCode();

		movieEntity.pointx = UserInfoManager.getInstance().longitude;
		movieEntity.pointy = UserInfoManager.getInstance().latitude;

		ProtocolUtil pro = new ProtocolUtil(
				"getStoreByNewsletter", movieEntity);
		HttpNet mHttpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {

				mHint.dismiss();

				// Any code other than "000000" only closes the hint.
				boolean flag = "000000"
						.equals(respone.getCode());
				try {
					if (flag) {
						JSONObject jo = new JSONObject(respone.getResult());
						JSONArray ja = jo.getJSONArray("dList");

						cinemaList.clear();

						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo2 = ja.getJSONObject(i);

							// The inner dList is parsed from its string form, and the area's name
							// and code are copied onto every cinema in that area.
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

									// The first cinema of each area is tagged, so the tags mark
									// where each area's group starts in the flat list.
									if (j == 0)
										cinemaEntity.setTag(true);

									cinemaList.add(cinemaEntity);
								}

							}
						}
						Intent intent = new Intent(
								FilmActivity_FilmDetail.this,
								FilmActivity_Cinema.class);
						intent.putExtra("filmEntity", mfilmEntity);
						intent.putExtra("cinemaList", cinemaList);
						// Started even when no cinemas were parsed; a JSONException starts
						// nothing.
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		mHint.setHttpNet(mHttpNet);
		mHttpNet.setData(pro.getJsonString()).start();

	}
}
