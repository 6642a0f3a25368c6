package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updateUse.htm for a new nickname: the session user takes it, or the old one is shown again. */
class NicknameUpdateCallback extends ProfileUpdateCallback {
	NicknameUpdateCallback(MyAccountDetailActivity activity, String value) {
		super(activity, "nickname", value);
	}

	@Override
	void showOld(SessionUser user) {
		activity.nickView.setText(user.getNickname());
	}
}
