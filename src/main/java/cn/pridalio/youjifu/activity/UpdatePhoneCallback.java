/*
 * The request's dialog is dismissed first, whatever the outcome. On success the session user's
 * telephone is set to the "phone" extra this screen was started with, the user is set back on
 * SessionManager, a toast confirms and the screen closes. A failure that carries errlist shows its
 * message and the screen stays open.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetUpDataPhoneEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/updPhoneNo.htm: the bound phone is changed. */
class UpdatePhoneCallback implements INetConnectListenner {
	private final SetPhoneActivity_2 activity;

	UpdatePhoneCallback(SetPhoneActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetUpDataPhoneEntity entity = (NetUpDataPhoneEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			SessionUser user = SessionManager.getInstance().getUser();
			// The number comes from the intent, so it is the one the code was sent to on the
			// previous screen, not anything typed here.
			user.setTelphone(activity.getIntent().getStringExtra("phone"));
			SessionManager.getInstance().setUser(user);
			activity.showToast("手机号更换成功");
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
