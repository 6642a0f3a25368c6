package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list of T: one row per item, the item and its id by position; subclasses draw the rows.
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data;

	protected DataListAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
