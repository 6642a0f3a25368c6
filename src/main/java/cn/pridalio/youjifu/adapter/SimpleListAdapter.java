package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of T drawn as android's simple_list_item_1 rows (one line) or simple_list_item_2 rows (two lines):
 * subclasses say the lines of an item.
 */
public abstract class SimpleListAdapter<T> extends DataListAdapter<T> {
	private final int layout;

	/** twoLines: simple_list_item_2 rows (text1 and text2), else simple_list_item_1 (text1). */
	protected SimpleListAdapter(Context context, List<T> data, boolean twoLines) {
		super(context, data);
		this.layout = twoLines ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
	}

	/** The text of the row's first line. */
	protected abstract CharSequence line1(T entity);

	/** The text of the row's second line (two-line rows only). */
	protected CharSequence line2(T entity) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		T entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(line1(entity));
		if (layout == android.R.layout.simple_list_item_2) {
			((TextView) convertView.findViewById(android.R.id.text2)).setText(line2(entity));
		}
		return convertView;
	}
}
