package cn.pridalio.youjifu.view.swipemenu;

import java.util.ArrayList;
import java.util.List;

/** The buttons revealed by swiping one list row. */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
