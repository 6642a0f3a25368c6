package cn.pridalio.youjifu.view.wheel.widget.views;

/** Told when a drag of the wheel starts and ends. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
