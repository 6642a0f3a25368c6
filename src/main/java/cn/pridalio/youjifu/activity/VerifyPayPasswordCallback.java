/*
 * The dialog is dismissed on every reply. On success SetPayPasswordActivity_JiDe_2 opens and this
 * screen finishes, so Back from the new password does not return to the old one. A failure that
 * carries an error list shows its message and leaves the screen open.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetSetPayPwdEntity;

/** Reply of security/verifyPaymentPassword.htm: the current pay password is right, on to the new one. */
class VerifyPayPasswordCallback implements INetConnectListenner {
	private final SetPayPasswordActivity_JiDe_1 activity;

	VerifyPayPasswordCallback(SetPayPasswordActivity_JiDe_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetSetPayPwdEntity entity = (NetSetPayPwdEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			// The next screen is started with no extras, so the verified password is not passed on
			// from here.
			activity.startActivity(new Intent(activity, SetPayPasswordActivity_JiDe_2.class));
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
