package cn.pridalio.youjifu.view.swipemenu;

/** Builds the swipe menu of each row. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
