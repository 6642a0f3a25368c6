package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/**
 * Reply of member/register.htm: the new user is logged in, then the gesture-password dialog asks
 * for a gesture (its dismissal runs the register rules).
 */
class RegisterCallback implements CallBack {
	private final RegisterVerificationCodeActivity activity;

	RegisterCallback(RegisterVerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				SessionUser user = activity.gson.fromJson(reply.getJSONObject("data").toString(), SessionUser.class);
				SessionManager.getInstance().setUser(user);
				SessionManager.getInstance().setLogin(true);
				activity.showWheelDialogWithCallback(1, activity.new RegisterDismissListener(),
						activity.new PasswordDialogCallback());
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("注册失败");
		}
	}
}
