/*
 * A RelativeLayout title bar that inflates title_view into itself and keeps its left icon button,
 * its middle text and icon, and its right text and icon. The three setters return this, so calls
 * can be chained. The getters hand out the views themselves for adding listeners or changing
 * visibility.
 */
package cn.pridalio.youjifu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;

public class TitileView extends RelativeLayout {

	private ImageButton leftIcon;
	private TextView middleText;
	private TextView rightText;
	private ImageView rightIcon;
	private ImageView middleIcon;

	public TitileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no root, so the layout's root layout attributes are dropped and addView
		// gives it RelativeLayout's default wrap_content params.
		View v = LayoutInflater.from(context).inflate(R.layout.title_view, null);
		addView(v);
		leftIcon = (ImageButton) v.findViewById(R.id.btn_left_icon);
		middleText = (TextView) v.findViewById(R.id.tv_middle_text);
		rightText = (TextView) v.findViewById(R.id.tv_right_text);
		rightIcon = (ImageView) v.findViewById(R.id.tv_right_icon);
		middleIcon = (ImageView) v.findViewById(R.id.tv_middle_icon);
	}

	public TitileView(Context context) {
		// Instances created in code pass null attributes to the main constructor.
		this(context, null);
	}
	
	//---------------------------------------------
	
	public TitileView setLeftIcon(int res){
		leftIcon.setImageResource(res);
		// Returning this allows chaining, e.g. setLeftIcon(r).setMiddleName(s).setRightText(t).
		return this;
	}
	
	public TitileView setMiddleName(String middleS){
		middleText.setText(middleS);
		return this;
	}
	
	public TitileView setRightText(String rightS){
		rightText.setText(rightS);
		return this;
	}
	
	//----------------------------------------------
	
	/**注意：这些方法返回的都是控件的实例，设置监听或者可见性请在此后进行*/

	public ImageButton getLeftIcon() {
		return leftIcon;
	}

	/**
	 * 中间文本，调用此方法设置事件相关
	 */
	public TextView getMiddleText() {
		return middleText;
	}

	/**
	 * 右边文本，调用此方法设置事件相关
	 */
	public TextView getRightText() {
		return rightText;
	}

	/**
	 * 右边图标，调用此方法设置事件相关
	 */
	public ImageView getRightIcon() {
		return rightIcon;
	}
	/**
	 * 中间图标，调用此方法设置事件相关
	 */
	public ImageView getMiddleIcon() {
		return middleIcon;
	}
	
}
