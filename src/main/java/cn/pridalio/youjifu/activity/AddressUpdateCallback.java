package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updateUse.htm for a new city: the session user takes it, or the old one is shown again. */
class AddressUpdateCallback extends ProfileUpdateCallback {
	AddressUpdateCallback(MyAccountDetailActivity activity, String value) {
		super(activity, "userAddr", value);
	}

	@Override
	void showOld(SessionUser user) {
		activity.addressView.setText(user.getUserAddr());
	}
}
