package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import cn.pridalio.youjifu.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment methods in the user's order. Rows come from a cursor (_id, name); drop(from, to)
 * moves a row, and getListOrder() gives the _id of each row in the order shown.
 */
public class PayTypeCursorAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {
	private ArrayList<Integer> order = new ArrayList<Integer>();

	public PayTypeCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		if (c != null) {
			for (int i = 0; i < c.getCount(); i++) {
				order.add(i);
			}
		}
	}

	public void setCursor(MatrixCursor cursor) {
		order.clear();
		for (int i = 0; i < cursor.getCount(); i++) {
			order.add(i);
		}
		changeCursor(cursor);
	}

	/** Moves the row at position from to position to. */
	@Override
	public void drop(int from, int to) {
		if (from != to) {
			order.add(to, order.remove(from));
			notifyDataSetChanged();
		}
	}

	public List<Long> getListOrder() {
		List<Long> ids = new ArrayList<Long>();
		Cursor c = getCursor();
		for (int position : order) {
			c.moveToPosition(position);
			ids.add(c.getLong(c.getColumnIndexOrThrow("_id")));
		}
		return ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(order.get(position), convertView, parent);
	}
}
