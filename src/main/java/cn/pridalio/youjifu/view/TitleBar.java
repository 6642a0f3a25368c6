package cn.pridalio.youjifu.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.pridalio.youjifu.R;

/**
 * Title bar of the activity-version screens: MyTitleView (layout title_bar, included as top_in)
 * under the names those screens call. Every "back" binding makes the left button finish the
 * given activity.
 */
public class TitleBar extends MyTitleView {
	private final TextView rightText;

	public TitleBar(View layout) {
		super(layout);
		rightText = (TextView) layout.findViewById(R.id.tv_title_right);
	}

	public void setTitle(String title) {
		setTitleText(title);
	}

	public void setBackgroundColor(int color) {
		setBackground(color);
	}

	public void setBarColor(int color) {
		setBackground(color);
	}

	public void setBackActivity(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void setBackButton(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void bindBackButton(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void setOnBackListener(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void bindActivity(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void setActivity(Activity activity) {
		setTitleLeftButton(activity);
	}

	public void setBackListener(Activity activity) {
		setTitleLeftButton(activity);
	}

	/** Right side as a text button. */
	public void setRightButton(View.OnClickListener listener, String text) {
		setTitleRightButton(listener, text);
		getRightButton().setVisibility(View.VISIBLE);
	}

	/** Right side as an icon button. */
	public void setRightButton(View.OnClickListener listener, int drawableRes) {
		getRightImage().setImageResource(drawableRes);
		getRightImage().setVisibility(View.VISIBLE);
		setTitleRightButton(listener);
		getRightButton().setVisibility(View.VISIBLE);
	}

	public void setRightAction(View.OnClickListener listener, String text) {
		setRightButton(listener, text);
	}

	public void setRightButtonVisible(boolean visible) {
		getRightButton().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightVisible(boolean visible) {
		setRightButtonVisible(visible);
	}

	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}

	public View getRightLayout() {
		return getRightButton();
	}

	public View getLeftView() {
		return getLeftButton();
	}

	/** Click listener of the right side. */
	public void setOnClickListener(View.OnClickListener listener) {
		setTitleRightButton(listener);
	}
}
