package cn.pridalio.youjifu.activity;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updateUse.htm for a new nickname: the session user takes it, or the old one is shown again. */
class NicknameUpdateCallback implements CallBack {
	private final MyAccountDetailActivity activity;
	private final String value;

	NicknameUpdateCallback(MyAccountDetailActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		SessionUser user = SessionManager.getInstance().getUser();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				JsonObject json = activity.gson.toJsonTree(user).getAsJsonObject();
				json.addProperty("nickname", value);
				SessionManager.getInstance().setUser(activity.gson.fromJson(json, SessionUser.class));
				activity.showToast("修改成功");
				return;
			}
			activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
		} catch (Exception e) {
			activity.showToast("修改失败");
		}
		activity.nickView.setText(user.getNickname());
	}
}
