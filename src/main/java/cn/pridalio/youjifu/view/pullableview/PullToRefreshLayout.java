/*
 * Frames a Pullable child between two hint TextViews and turns vertical drags into a refresh or a
 * load-more. dispatchTouchEvent measures each move, halves it, and passes the new offset to move.
 * move shifts the child and both hints by that offset and, unless a refresh or load is running,
 * sets state from the distance. Lifting the finger past the threshold parks the content at
 * ±threshold and calls the listener. refreshFinish or loadMoreFinish then returns everything to
 * rest. The pull and state fields are shared by all of these methods.
 */
package cn.pridalio.youjifu.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a Pullable child. Pulling it down past the threshold and letting go calls onRefresh;
 * pulling it up at its end calls onLoadMore. The listener ends them with refreshFinish /
 * loadMoreFinish (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/**
	 * Only the release branch of dispatchTouchEvent sets REFRESHING and LOADING, and only finish
	 * clears them; at all other times move switches state between INIT and RELEASE_TO_GO.
	 */
	private static final int INIT = 0, RELEASE_TO_GO = 1, REFRESHING = 2, LOADING = 3;
	/**
	 * Divides finger movement, so a 100 px drag moves the content 50 px.
	 */
	private static final float RADIO = 2f;

	private OnRefreshListener listener;
	private final int threshold;
	private final TextView headView;
	private final TextView footView;
	private View pullableView;
	private int state = INIT;
	/** Current pull in px: positive = down (refresh), negative = up (load more). */
	private float pull;
	private float lastY;
	private boolean dragging;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels (density 3 gives 180 px). It is used as the trigger distance, as the
		// height of each hint and as the offset held during a refresh or load.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headView = hintView(context);
		footView = hintView(context);
		LayoutParams foot = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
		foot.addRule(ALIGN_PARENT_BOTTOM);
		// The head sits at the top and the foot at the bottom. move translates them by pull -
		// threshold and threshold + pull, so at pull 0 both sit just outside the child's edges.
		addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
		addView(footView, foot);
		// Hides both hints and sets their idle texts. If no Pullable child has been added yet,
		// pullable() finds none and the lookup is repeated on a later call.
		move(0);
	}

	private static TextView hintView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the Pullable child lazily. The scan keeps the last matching child, and the result is
	 * cached only once it is non-null.
	 */
	private View pullable() {
		if (pullableView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof Pullable) {
					pullableView = getChildAt(i);
				}
			}
		}
		return pullableView;
	}

	/** Shifts the child by the pull and shows the matching hint. */
	private void move(float newPull) {
		pull = newPull;
		headView.setTranslationY(pull - threshold);
		footView.setTranslationY(threshold + pull);
		if (pullable() != null) {
			pullable().setTranslationY(pull);
		}
		// The absolute value lets a single threshold test cover both directions.
		boolean past = Math.abs(pull) >= threshold;
		if (state == REFRESHING) {
			headView.setText("正在刷新...");
		} else if (state == LOADING) {
			footView.setText("正在加载...");
		} else {
			// Example with threshold 180: pull 200 gives RELEASE_TO_GO, and dragging back to 100
			// returns to INIT.
			state = past ? RELEASE_TO_GO : INIT;
			headView.setText(past ? "释放立即刷新" : "下拉刷新");
			footView.setText(past ? "释放立即加载" : "上拉加载更多");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View child = pullable();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the previous event, not from ACTION_DOWN, and is halved by
			// RADIO.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// While a refresh or load runs, moves are not pulled and go on to the children.
			if (child == null || state == REFRESHING || state == LOADING) {
				break;
			}
			Pullable p = (Pullable) child;
			// Once started, a pull follows the finger whatever the child reports; a new pull from
			// rest needs the child's consent. Clamping at 0 stops one event from crossing over:
			// pull 10 with dy -30 gives move(0).
			if (pull > 0 || (pull == 0 && dy > 0 && p.canPullDown())) {
				move(Math.max(0, pull + dy));
			} else if (pull < 0 || (pull == 0 && dy < 0 && p.canPullUp())) {
				move(Math.min(0, pull + dy));
			}
			// A non-zero pull consumes the event. On the first such event the children get a copy
			// as ACTION_CANCEL, which ends their own press or scroll; the obtained copy is then
			// recycled.
			if (pull != 0) {
				if (!dragging) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				dragging = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, RELEASE_TO_GO starts the action and INIT snaps back to 0. During
			// REFRESHING or LOADING the content stays parked.
			if (state == RELEASE_TO_GO) {
				boolean down = pull > 0;
				// State is set before move, so move shows the in-progress text instead of
				// recomputing the state from the distance.
				state = down ? REFRESHING : LOADING;
				move(down ? threshold : -threshold);
				if (listener != null) {
					if (down) {
						listener.onRefresh(this);
					} else {
						listener.onLoadMore(this);
					}
				}
			} else if (state == INIT) {
				move(0);
			}
			// The end of a drag is consumed so the child never sees it as a tap.
			if (dragging) {
				dragging = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Ends a refresh: state is SUCCEED or FAIL. */
	public void refreshFinish(int refreshState) {
		// SUCCEED gives the success text; any other value gives the failure text.
		finish(refreshState == SUCCEED ? "刷新成功" : "刷新失败", headView);
	}

	/** Ends a load-more: state is SUCCEED or FAIL. */
	public void loadMoreFinish(int loadState) {
		finish(loadState == SUCCEED ? "加载成功" : "加载失败", footView);
	}

	/**
	 * Same as loadMoreFinish.
	 */
	public void finishLoadMore(int loadState) {
		loadMoreFinish(loadState);
	}

	private void finish(String text, TextView hint) {
		state = INIT;
		move(0);
		// Runs after move(0), because move would otherwise overwrite the result text with the idle
		// hint.
		hint.setText(text);
	}

}
