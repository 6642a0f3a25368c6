/*
 * Closes the progress dialog; on success it confirms the new pay password and closes the final
 * reset screen, otherwise it shows the server's message.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetResetPayPwdEntity;

/** Reply of security/resetPaymentPassword.htm: the forgotten pay password is replaced. */
class ResetPwdCallback implements INetConnectListenner {
	private final SetPayPasswordActivity_WangJi_3 activity;

	ResetPwdCallback(SetPayPasswordActivity_WangJi_3 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetResetPayPwdEntity entity = (NetResetPayPwdEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.showToast("支付密码重置成功");
			// Only this third screen needs closing, because ResetPwdInputListener already finished
			// the second one when it opened this one.
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
