/*
 * Every reply first closes the waiting dialog. When the server accepts the SMS code, openNextStep
 * moves the pay-password reset forward. A rejection that carries an error list shows its message
 * as a toast. A null entity leaves the screen where it was.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetValidCodesEntity;

/** Reply of member/validationSmsCode.htm for the pay-password reset: on to the new password. */
class ValidateCodeCallback2 implements INetConnectListenner {
	private final SetPayPasswordActivity_WangJi_1 activity;

	ValidateCodeCallback2(SetPayPasswordActivity_WangJi_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetValidCodesEntity entity = (NetValidCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.openNextStep();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
