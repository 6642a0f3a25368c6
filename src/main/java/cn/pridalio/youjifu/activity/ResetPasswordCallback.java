/*
 * Closes the progress dialog, then either confirms the reset and closes the screen or shows the
 * server's errMsg.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetRetrieveEntity;

/** Reply of member/resetLoginPassword.htm for the retrieve-password screen. */
class ResetPasswordCallback implements INetConnectListenner {
	private final RetrievePasswordActivity activity;

	ResetPasswordCallback(RetrievePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetRetrieveEntity entity = (NetRetrieveEntity) netBase.getNetEntityBase();
		// A null entity, or a refusal with no errlist, gives no feedback beyond the closed dialog,
		// and the screen stays open.
		if (entity != null && entity.status) {
			activity.showToast("密码重置成功");
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
