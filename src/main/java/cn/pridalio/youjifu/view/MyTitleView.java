/*
 * Wraps an already inflated title bar layout, looking up its title text, back image, right button
 * area with its text and icon, a status spacer view and the background container once, in the
 * constructor. Callers then set the title, background color, spacer height and click handlers
 * through it, or reach the left button, right area and right icon directly. It keeps no state
 * besides these view references and the spacer's layout params.
 */
package cn.pridalio.youjifu.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;

public class MyTitleView {

	private View layout;
	private TextView text;
	private TextView rightText;
	private ImageView left;
	private RelativeLayout right;
	private ImageView iv_title_right;
	private View view_status;
	private ViewGroup.LayoutParams parmas;
	private RelativeLayout rl_tbg;

	public MyTitleView(View layout) {
		this.layout = layout;
		init();
	}

	private void init() {
		text = (TextView) layout.findViewById(R.id.tv_title);
		left = (ImageView) layout.findViewById(R.id.back);
		right = (RelativeLayout) layout.findViewById(R.id.rl_title_right);
		rightText = (TextView) layout.findViewById(R.id.tv_title_right);
		iv_title_right = (ImageView) layout.findViewById(R.id.iv_title_right);
		view_status = layout.findViewById(R.id.view_status);
		rl_tbg = (RelativeLayout) layout.findViewById(R.id.rl_tbg);
		// setHeight writes into this object, so it depends on view_status already having layout
		// params when init runs.
		parmas = view_status.getLayoutParams();
	}
	
	public void setBackground(int color){
		rl_tbg.setBackgroundColor(color);
	}
	
	public void setHeight(int height){
		// Changes the height of the stored params object in place; LayoutParams heights are in
		// pixels.
		parmas.height = height;
	}

	public void GoneLeftImageView() {
		left.setVisibility(View.GONE);
	}

	public void setTitleText(int res) {
		text.setText(res);
	}

	public void setTitleText(String res) {
		text.setText(res);
	}

	public void setTitleLeftButton(Activity activity) {
		// Each press of the back image finishes the given activity.
		BackListener listener = new BackListener(activity);
		if (listener != null) {
			left.setOnClickListener(listener);
		}
	}

	public void setTitleRightButton(View.OnClickListener listener) {
		if (listener != null) {
			right.setOnClickListener(listener);
		}
		
	}

	/**
	 * Only a non-null listener has any effect: the text is shown at size 12 and the right icon is
	 * hidden, so the text takes its place.
	 */
	public void setTitleRightButton(View.OnClickListener listener,String rightstr) {
		if (listener != null) {
			right.setOnClickListener(listener);
			rightText.setText(rightstr);
			// setTextSize(float) uses scaled pixel units.
			rightText.setTextSize(12);
			iv_title_right.setVisibility(View.GONE);
		}
	}
	
	public ImageView getLeftButton(){
		return left;
	}
	
	public RelativeLayout getRightButton(){
		return right;
	}
	
	public ImageView getRightImage(){
		return iv_title_right;
	}
	
	class BackListener implements View.OnClickListener {

		private Activity activity;

		public BackListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the activity that was passed to setTitleLeftButton.
			activity.finish();
		}
		
	}

}
