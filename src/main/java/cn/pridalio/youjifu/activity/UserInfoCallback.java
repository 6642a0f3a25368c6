/*
 * The reply's data is parsed into a Gson JsonObject and given the current user's token, and the
 * result becomes the new SessionUser. The user is thus replaced whole while the login token is
 * kept. The head image, signature, nickname and address views are then filled from that user. A
 * failed status changes nothing, and any exception is only printed.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/getUser.htm: the session user (its token kept) and the account screen are brought up to date. */
class UserInfoCallback implements CallBack {
	private final MyAccountDetailActivity activity;

	UserInfoCallback(MyAccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				SessionUser old = SessionManager.getInstance().getUser();
				// The data passes through JsonObject instead of going straight to SessionUser so
				// the token can be added before the final conversion.
				JsonObject json = activity.gson.fromJson(reply.getJSONObject("data").toString(), JsonObject.class);
				// addProperty overwrites any "token" the data already holds, so the old session
				// token always wins.
				json.addProperty("token", old.getToken());
				SessionUser user = activity.gson.fromJson(json, SessionUser.class);
				SessionManager.getInstance().setUser(user);
				// ImageLoader fetches the head image by URL and sets it on iconView when it is
				// ready.
				ImageLoader.getInstance().displayImage(user.getHeadUrl(), activity.iconView);
				activity.signatureView.setText(user.getUserSign());
				activity.nickView.setText(user.getNickname());
				activity.addressView.setText(user.getUserAddr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
