package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Search field of my contacts: the list keeps the contacts whose name (or its pinyin) matches. */
class ContactFilterWatcher implements TextWatcher {
	private final MyContactsActivity_1 activity;

	ContactFilterWatcher(MyContactsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MyContactsActivity_1.filterContacts(activity, s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
