/*
 * The waiting dialog is dismissed on every reply. A correct code calls goToResetPassword to move
 * on to the new login password. A failure that carries an error list shows its message so the user
 * can retry. A null entity only closes the dialog.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetValidCodesEntity;

/** Reply of member/validationSmsCode.htm for the reset-login-password screen: on to the new password. */
class ValidateCodeCallback implements INetConnectListenner {
	private final SetPasswordActivity_1 activity;

	ValidateCodeCallback(SetPasswordActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetValidCodesEntity entity = (NetValidCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.goToResetPassword();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
