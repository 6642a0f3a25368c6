package cn.pridalio.youjifu.view.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.pridalio.youjifu.R;

/** Footer of XListView (layout xlistview_footer): "load more" hint or a progress bar. */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private final View content;
	private final View progressBar;
	/** The hint text; screens write "no more items" into it. */
	public TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		View root = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		addView(root);
		content = root.findViewById(R.id.xlistview_footer_content);
		progressBar = root.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		if (state != STATE_LOADING) {
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	public void show(boolean visible) {
		content.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
