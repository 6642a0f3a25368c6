/*
 * Handles the reply to a pay password change. The progress dialog is dismissed first. A successful
 * reply shows a toast and closes the screen, while a failed reply with an errlist shows the
 * server's message and keeps it open. A null entity only dismisses the dialog.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetModifyPayPwdEntity;

/** Reply of member/modifyPaymentPassword.htm: the pay password is changed. */
class PayPwdSubmitCallback implements INetConnectListenner {
	private final SetPayPasswordActivity_JiDe_3 activity;

	PayPwdSubmitCallback(SetPayPasswordActivity_JiDe_3 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetModifyPayPwdEntity entity = (NetModifyPayPwdEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.showToast("支付密码修改成功");
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
