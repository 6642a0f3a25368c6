package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Search field of the phone's contacts: the list keeps the contacts whose name (or its pinyin) matches. */
class ContactSearchFilterWatcher implements TextWatcher {
	private final MyContactsActivity_2 activity;

	ContactSearchFilterWatcher(MyContactsActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MyContactsActivity_2.filterContacts(activity, s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
