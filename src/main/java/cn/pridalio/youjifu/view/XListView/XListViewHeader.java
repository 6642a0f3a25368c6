package cn.pridalio.youjifu.view.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.pridalio.youjifu.R;

/** Header of XListView (layout xlistview_header): its visible height follows the pull. */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final View container;
	private final View arrow;
	private final View progressBar;
	private final TextView hintView;
	final TextView timeView;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		arrow = container.findViewById(R.id.xlistview_header_arrow);
		progressBar = container.findViewById(R.id.xlistview_header_progressbar);
		hintView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		timeView = (TextView) container.findViewById(R.id.xlistview_header_time);
	}

	public void setState(int state) {
		this.state = state;
		arrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		hintView.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_loading);
	}

	public int getState() {
		return state;
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return container.getLayoutParams().height;
	}
}
