/*
 * Builds a loading overlay from the loading_view layout: a text line plus a wheel image that spins
 * with wheel_rotate. start() attaches the overlay to the host Activity's content, centered and
 * full width, then shows it with the default loading text. The other methods change the text, show
 * or hide the overlay, and start or clear the wheel animation. Animation starts and clears are
 * posted to the overlay's message queue, while text and visibility change at once, so those
 * updates land before the posted animation change runs.
 */
package cn.pridalio.youjifu.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;

/**
 * Only the inflated overlay goes on screen; the shown code never adds this View itself anywhere.
 */
public class LoadingView extends View{

	private View loadingView;
	private LayoutInflater mLayoutInflater;
	private TextView loadingText;
	private ImageView load_image;
	private Activity context;
	private Animation anim;
	private Animation end_anim;
	private FrameLayout.LayoutParams params;
	
	public LoadingView(Context context) {
		super(context);
		// The cast means the constructor must be given an Activity; any other Context throws
		// ClassCastException here.
		this.context = (Activity) context;
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it has no layout params until start() supplies them when
		// adding it to the activity.
		loadingView = mLayoutInflater.inflate(R.layout.loading_view, null);
		loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        load_image = (ImageView)loadingView.findViewById(R.id.loading_anim);
        anim = AnimationUtils.loadAnimation(context, R.anim.wheel_rotate);
        end_anim = AnimationUtils.loadAnimation(context, R.anim.wheel_rotate_end);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public View getLoadingView() {
		return loadingView;
	}
	
	public void noData(String text){
		loadingText.setText(text);
		loadingView.setVisibility(View.VISIBLE);
		// The wheel is set GONE here and no method sets it visible again, so later loading calls
		// on this instance show the text without the wheel.
		load_image.setVisibility(View.GONE);
	}
	
	public void startLoadingAnim() {
		loadingText.setText("正在加载...");
		loadingView.setVisibility(View.VISIBLE);
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				load_image.startAnimation(anim);
			}
		});
	}
	
	public void startLoadingAnim(String text) {
		loadingText.setText(text);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				load_image.startAnimation(anim);
			}
		});
	}
	
	public void stopLoadingAnim(){
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				load_image.clearAnimation();
			}
		});
		// The overlay is hidden now, before the posted clearAnimation runs.
		loadingView.setVisibility(View.GONE);
	}
	
	public void loadingFail(){
		loadingText.setText("加载失败");
		loadingView.setVisibility(View.VISIBLE);
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				load_image.clearAnimation();
			}
		});
	}
	
	public void loadingFail(String message){
		loadingText.setText(message);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				load_image.clearAnimation();
			}
		});
	}
	
	public FrameLayout.LayoutParams getLoadingViewLayout() {
		// Gravity is written into the one shared params object on each call, and that same
		// instance is returned every time.
		params.gravity = Gravity.CENTER;
		return params;
	}

	public TextView getLoadingText() {
		return loadingText;
	}

	public void setLoadingText(TextView loadingText) {
		this.loadingText = loadingText;
	}
	
	public void start(){
		// Adds the overlay as a new child of the activity content, so a second start() on one
		// instance would add a view that already has a parent, which Android rejects with
		// IllegalStateException.
		context.addContentView(getLoadingView(), getLoadingViewLayout());
		startLoadingAnim();
	}
	
	public void stop() {
		// end_anim starts now; the posted runnable clears it and hides the overlay when the
		// image's queue reaches it.
		load_image.startAnimation(end_anim);
		load_image.post(new Runnable() {
			@Override
			public void run() {
				load_image.clearAnimation();
				loadingView.setVisibility(View.GONE);
			}
		});
	}
}
