package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.view.contacts.SideBar;

/** Letter touched on the side bar of my contacts: the list jumps to the first contact under it. */
class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	private final MyContactsActivity_1 activity;

	ContactSideBarListener(MyContactsActivity_1 activity) {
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
