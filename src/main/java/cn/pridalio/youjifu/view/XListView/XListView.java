package cn.pridalio.youjifu.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView with pull-down-to-refresh and pull-up-to-load-more. Pulling the header past its
 * threshold and letting go calls onRefresh; pulling up past the threshold at the end of the list
 * (or tapping the footer) calls onLoadMore. The screen calls stopRefresh/stopLoadMore when done.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_DP = 60;

	private final XListViewHeader mHeaderView;
	public final XListViewFooter mFooterView;
	private IXListViewListener mListener;
	private final int threshold;
	private float mLastY = -1;
	private int footerPull;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (PULL_DP * context.getResources().getDisplayMetrics().density);
		mHeaderView = new XListViewHeader(context);
		mFooterView = new XListViewFooter(context);
		addHeaderView(mHeaderView, null, false);
		addFooterView(mFooterView, null, false);
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
		mFooterView.show(false);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterView.show(enable);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	public void setRefreshTime(String time) {
		mHeaderView.timeView.setText(time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		mHeaderView.setVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0;
	}

	private boolean atBottom() {
		return getCount() == 0 || getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && atTop()
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				int height = mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
				mHeaderView.setVisibleHeight(height);
				mHeaderView.setState(height > threshold ? XListViewHeader.STATE_READY
						: XListViewHeader.STATE_NORMAL);
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && !mPullLoading && atBottom() && (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
				mFooterView.setState(footerPull > threshold ? XListViewFooter.STATE_READY
						: XListViewFooter.STATE_NORMAL);
			}
			break;
		default:
			mLastY = -1;
			if (mHeaderView.getState() == XListViewHeader.STATE_READY) {
				mPullRefreshing = true;
				mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
				mHeaderView.setVisibleHeight(threshold);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				mHeaderView.setVisibleHeight(0);
			}
			if (footerPull > threshold) {
				startLoadMore();
			} else if (!mPullLoading) {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
