/*
 * Shows the tapped contact's name as a toast.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.pridalio.youjifu.view.contacts.ContactEntity;

/** Tap on one of my contacts: its name is shown. */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private final MyContactsActivity_1 activity;

	ContactItemClickListener(MyContactsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's adapter, which must hold ContactEntity objects for this
		// cast to work.
		activity.showToast(((ContactEntity) parent.getItemAtPosition(position)).getName());
	}
}
