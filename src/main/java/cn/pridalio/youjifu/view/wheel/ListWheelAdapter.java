package cn.pridalio.youjifu.view.wheel;

import java.util.List;

import android.content.Context;
import cn.pridalio.youjifu.view.wheel.widget.adapters.AbstractWheelTextAdapter;

/** Wheel items from a list of strings (plain text rows). */
class ListWheelAdapter extends AbstractWheelTextAdapter {
	final List<String> items;

	ListWheelAdapter(Context context, List<String> items, int current) {
		super(context, 0, 0, current, 20, 14);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items.get(index);
	}
}
