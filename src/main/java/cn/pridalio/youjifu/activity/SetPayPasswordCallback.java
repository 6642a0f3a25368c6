/*
 * Closes the progress dialog; on success it marks the session user as having a pay password,
 * confirms with a toast and closes the screen, otherwise it shows errMsg.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.JsonObject;

import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetSetPayPwdEntity;

/** Reply of member/setPaymentPassword.htm: the user now has a pay password. */
class SetPayPasswordCallback implements INetConnectListenner {
	private final SetPayPasswordActivity_4 activity;

	SetPayPasswordCallback(SetPayPasswordActivity_4 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetSetPayPwdEntity entity = (NetSetPayPwdEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			SessionUser user = SessionManager.getInstance().getUser();
			// The user is rebuilt through a Gson JSON tree so one property can be set by its name,
			// and the copy replaces the session user.
			JsonObject json = activity.gson.toJsonTree(user).getAsJsonObject();
			// "01" is the same set-flag value the gesture-password reply stores for
			// touchpwdSetFlag.
			json.addProperty("paypwdSetFlag", "01");
			SessionManager.getInstance().setUser(activity.gson.fromJson(json, SessionUser.class));
			activity.showToast("支付密码设置成功");
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
