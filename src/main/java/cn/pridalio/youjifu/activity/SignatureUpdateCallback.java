package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updateUse.htm for a new signature: the session user takes it, or the old one is shown again. */
class SignatureUpdateCallback extends ProfileUpdateCallback {
	SignatureUpdateCallback(MyAccountDetailActivity activity, String value) {
		super(activity, "userSign", value);
	}

	@Override
	void showOld(SessionUser user) {
		activity.signatureView.setText(user.getUserSign());
	}
}
