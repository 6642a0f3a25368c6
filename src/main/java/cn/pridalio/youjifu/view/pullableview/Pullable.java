package cn.pridalio.youjifu.view.pullableview;

/** A child of PullToRefreshLayout that says when it may be pulled. */
public interface Pullable {
	/** At its top: a pull down starts a refresh. */
	boolean canPullDown();

	/** At its end: a pull up starts loading more. */
	boolean canPullUp();
}
