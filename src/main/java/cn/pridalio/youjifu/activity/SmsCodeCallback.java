/*
 * A successful send disables the "get code" link and starts the activity's resend timer. A failed
 * reply that carries an error list shows its message as a toast. A null entity, or a failure with
 * no errlist, leaves the screen as it was.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;

/** Reply of member/sendSMSCode.htm for the reset-login-password screen: the resend countdown starts. */
class SmsCodeCallback implements INetConnectListenner {
	private final SetPasswordActivity_1 activity;

	SmsCodeCallback(SetPasswordActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetCodesEntity entity = (NetCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			// Removing the listener means taps on the link send no further code requests while the
			// countdown runs.
			activity.getCodeText.setOnClickListener(null);
			activity.resendTimer.start();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
