package cn.pridalio.youjifu.view.contacts;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Contacts grouped by letter: the first contact of each letter carries the letter heading. */
public class ContactsAdapter extends BaseAdapter {
	protected final Context context;
	protected List<ContactEntity> list;

	public ContactsAdapter(Context context, List<ContactEntity> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows another list (e.g. the filtered one). */
	public void updateListView(List<ContactEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The text of a row under its name. */
	protected String detail(ContactEntity contact) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(0xffeeeeee);
			letter.setPadding(30, 6, 0, 6);
			row.addView(letter);
			TextView name = new TextView(context);
			name.setPadding(30, 24, 0, 24);
			row.addView(name);
		}
		ContactEntity contact = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		String sort = contact.getSortLetters();
		boolean first = position == 0 || !sort.equals(list.get(position - 1).getSortLetters());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(sort);
		String detail = detail(contact);
		((TextView) row.getChildAt(1)).setText(detail == null ? contact.getName() : contact.getName() + "\n" + detail);
		return row;
	}
}
