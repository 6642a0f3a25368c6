package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.contacts.SideBar;

/** Letter touched on the side bar of the phone's contacts: the list jumps to the first contact under it. */
class ContactSearchSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	private final MyContactsActivity_2 activity;

	ContactSearchSideBarListener(MyContactsActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = activity.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
