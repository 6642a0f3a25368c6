package cn.pridalio.youjifu.view.contacts;

import java.util.List;

import android.content.Context;

/** Contacts grouped by letter, each row also showing the phone number. */
public class ContactsSearchAdapter extends ContactsAdapter {

	public ContactsSearchAdapter(Context context, List<ContactEntity> list) {
		super(context, list);
	}

	@Override
	protected String detail(ContactEntity contact) {
		return contact.getPhoneNumber();
	}
}
