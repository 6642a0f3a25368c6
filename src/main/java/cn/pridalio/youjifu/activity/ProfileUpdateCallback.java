package cn.pridalio.youjifu.activity;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updateUse.htm for one profile field: the session user takes the new value and the account is loaded
 * again (a getUser sent on return from the edit screen may have read it before the change), or the old one is shown again. */
abstract class ProfileUpdateCallback implements CallBack {
	final MyAccountDetailActivity activity;
	private final String key;
	private final String value;

	ProfileUpdateCallback(MyAccountDetailActivity activity, String key, String value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	/** Shows the field's value of user again (the change was refused). */
	abstract void showOld(SessionUser user);

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		SessionUser user = SessionManager.getInstance().getUser();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JsonObject json = activity.gson.toJsonTree(user).getAsJsonObject();
				json.addProperty(key, value);
				SessionManager.getInstance().setUser(activity.gson.fromJson(json, SessionUser.class));
				activity.showToast("修改成功");
				activity.loadUserInfo();
				return;
			}
			activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
		} catch (Exception e) {
			activity.showToast("修改失败");
		}
		showOld(user);
	}
}
