/*
 * Handles the reply like the retrieve-password screen, but no progress dialog is closed here:
 * success toasts and finishes, and a refusal shows errMsg.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetRetrieveEntity;

/** Reply of member/resetLoginPassword.htm for the reset-login-password screen. */
class ResetPasswordCallback2 implements INetConnectListenner {
	private final SetPasswordActivity_2 activity;

	ResetPasswordCallback2(SetPasswordActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetRetrieveEntity entity = (NetRetrieveEntity) netBase.getNetEntityBase();
		// With a null entity, or no errlist, nothing is shown and the screen stays.
		if (entity != null && entity.status) {
			activity.showToast("密码重置成功");
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
