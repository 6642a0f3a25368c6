/*
 * Shows the details of one film passed in through the intent: name, category, country and length,
 * release note, poster, score with a half-scale star bar, introduction and a row of stage photo
 * thumbnails. onCreate reads the film, binds and fills the views, attaches listeners and builds
 * the thumbnails in that order, and any exception in these steps closes the screen. A shared flag
 * and the introduction's layout params let the bottom arrow switch the introduction between a
 * fixed 100dp height and its full height. The pay button passes the same film object on to the
 * cinema list screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtil;

/**
 * 热映电影详情页
 */

public class FilmActivity_FilmDetail extends BaseActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView filmNameText;
	private TextView filmTypeText;
	private TextView longTimeText;
	private TextView dateText;
	private TextView introText;
	private RatingBar ratingBar;
	private ImageView posterImage, bottomArrow;
	private TextView scoreText;
	private RelativeLayout filmLayout, bottomArrowLayout;
	private Button payButton;
	private LinearLayout imageContainer;
	/**
	 * Filled only when the film has a non-empty stage photo string; it stays null otherwise.
	 */
	String [] stagePhotos;
	private int starHeight;
	private filmEntity film;
	/**
	 * Flipped on every arrow click. While true, the next click turns the arrow to 180 degrees and
	 * may grow the introduction; while false, the next click shrinks it back.
	 */
	private boolean  expanded=true;
	private LinearLayout.LayoutParams introParams;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_film_detail);

		// The order matters: bindViews reads the film set by initData, bindListeners uses views
		// found by bindViews, and loadStagePhotos needs imageContainer. A missing film makes these
		// steps throw, and the catch then finishes the screen.
		try {
			initData();
			bindViews();
			bindListeners();
			loadStagePhotos();
		} catch (Exception e) {
			finish();
		}

	}

	/**
	 * 读取传入的电影数据和星星图片高度
	 */
	private void initData() {
		film = (filmEntity) getIntent().getSerializableExtra("filmEntity");
		// The star image is decoded only to learn its pixel height, which bindViews applies to the
		// rating bar.
		starHeight = BitmapFactory.decodeResource(getResources(),R.drawable.star_empty).getHeight();
	}

	private void loadStagePhotos(){
		if(film.getStagePhoto()!=null&&film.getStagePhoto().length()>0){
			// Photo URLs are joined by '@'. split drops trailing empty pieces, so a value of just
			// "@" yields an empty array and the loop below never runs.
			stagePhotos=film.getStagePhoto().split("@");
		}else{
			return;
		}
		if(stagePhotos.length>0){
			imageContainer.removeAllViews();
			for(int i=0;i<stagePhotos.length;i++){
				ImageView image=new android.widget.ImageView(this);
				image.setTag(i);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setOnClickListener(new StagePhotoClickListener(this));
				// Three thumbnails fit across the screen after 42dp of margins. For example, on a
				// 1080px screen where 42dp is 126px, each is (1080-126)/3 = 318px wide and 318*2/3
				// = 212px high.
				int width=(ScreenUtil.getScreenWidth(this)-DensityUtil.dip2px(FilmActivity_FilmDetail.this, 42))/3;
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width*2/3);
				params.leftMargin=2;
				params.rightMargin=2;
				imageContainer.addView(image,params);
				Mapplication.bitmapUtils.display(image, stagePhotos[i]);
			}
			imageContainer.invalidate();
		}
	}



	/**
	 * 绑定控件
	 */
	private void bindViews() {
		bottomArrowLayout=(RelativeLayout) findViewById(R.id.rl_bottom_arrow);
		imageContainer=(LinearLayout) findViewById(R.id.ll_image);
		introText=(TextView) findViewById(R.id.tv_content);
		introText.setText(film.getIntroduction());
		introParams=(LinearLayout.LayoutParams) introText.getLayoutParams();
		// The introduction starts collapsed at 100dp. onClick changes this same params object, so
		// the height set here is what a later requestLayout restores.
		introParams.height=DensityUtil.dip2px(this, 100);
		bottomArrow=(ImageView) findViewById(R.id.iv_bottom_arrow);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		payButton=(Button) findViewById(R.id.bt_pay);
		filmLayout = (RelativeLayout) findViewById(R.id.rl_hot_film);
		filmNameText = (TextView) findViewById(R.id.tv_film_name_cn);
		filmNameText.setText(film.getFilmName());
		filmTypeText = (TextView) findViewById(R.id.tv_film_type);
		filmTypeText.setText(replaceAtSigns(film.getCategory()));
		longTimeText = (TextView) findViewById(R.id.tv_long_time);
		longTimeText.setText(replaceAtSigns(film.getCountry() + " "
				+ film.getLength() + "分钟"));
		dateText = (TextView) findViewById(R.id.tv_date);
		dateText.setText(film.getReleaseDate() + " 在大陆上映");
		posterImage = (ImageView) findViewById(R.id.image);
		Mapplication.bitmapUtils.display(posterImage, film.getPoster());
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		ratingBar.getLayoutParams().height=starHeight;
		scoreText = (TextView) findViewById(R.id.tv_pingfen);
		try {
			// The score string is shown as parsed and halved for the star bar, so "8.4" gives 4.2
			// stars. If it does not parse, neither view is updated and only a stack trace is
			// logged.
			scoreText.setText(Float.parseFloat(film.getScore()) + "");
			ratingBar.setRating(Float.parseFloat(film.getScore()) / 2);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 绑定Listener
	 */
	private void bindListeners() {
		bottomArrowLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * 处理'@'转化成' '
	 */
	private String replaceAtSigns(String s) {
		// Every '@' becomes a space, so "Action@Comedy" becomes "Action Comedy". s must not be
		// null.
		if (s.contains("@"))
			return s.replaceAll("@", " ");
		else
			return s;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_image:
			Intent intent=new Intent(this,FilmActivity_FilmDetail_images.class);
			startActivity(intent);

			break;
		case	R.id.rl_jianjie:
		case	R.id.rl_bottom_arrow:
			if(expanded){
				expanded=false;
				RotateAnimation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        anim.setDuration(300);
		        anim.setFillAfter(true);
		        bottomArrow.startAnimation(anim);
		        // The introduction grows only when its text, measured on one line, is wider than
		        // four screen widths. On a 1080px screen, 5000px grows it, while 3000px keeps it
		        // at 100dp even though the arrow still turns and the flag still flips.
		        if(measureTextWidth(introText)>ScreenUtil.getScreenWidth(this)*4){
		        	introParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		        	introText.requestLayout();
		        }
			}else{
				expanded=true;
				RotateAnimation anim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        anim.setDuration(300);
		        anim.setFillAfter(true);
		        bottomArrow.startAnimation(anim);
		        // Collapsing always restores the fixed 100dp height, whether or not the
		        // introduction grew.
		        introParams.height=DensityUtil.dip2px(this, 100);
		        introText.requestLayout();
			}
			break;
		case R.id.bt_pay:
			Intent in=new Intent(this,FilmActivity_Cinema.class);
			// The same film object is passed on under the key it was received with.
			in.putExtra("filmEntity", film);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the width of the whole text drawn on one line at the view's text size. A fresh Paint
	 * is used, so only the text size is copied from the view, not its typeface.
	 */
	public static float measureTextWidth(TextView textView) {
		   Paint paint = null;
		   if (null == paint) {
		    paint = new Paint();
		   }

		   // get text size
		   paint.setTextSize(textView.getTextSize());

		   // get text width
		   String text = textView.getText() + "";
		   float textWidth = paint.measureText(text);
		   return textWidth;
		  }

}
