package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.pridalio.youjifu.view.contacts.ContactEntity;

/** Tap on a phone contact: its mobile number goes back (extra "telPhone") to the screen that asked for one. */
class ContactSearchItemClickListener implements AdapterView.OnItemClickListener {
	private final MyContactsActivity_2 activity;

	ContactSearchItemClickListener(MyContactsActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactEntity contact = (ContactEntity) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("telPhone", contact.getPhoneNumber());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
