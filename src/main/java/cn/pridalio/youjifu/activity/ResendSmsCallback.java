/*
 * Closes the progress dialog and reads the parsed reply: a true status confirms the resend with a
 * toast, and a refusal shows the server's errMsg.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetGetUpDataPhoneCodeEntity;

/** Reply of members/sendsmswhenupdphone.htm when the code is sent again. */
class ResendSmsCallback implements INetConnectListenner {
	private final SetPhoneActivity_2 activity;

	ResendSmsCallback(SetPhoneActivity_2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetGetUpDataPhoneCodeEntity entity = (NetGetUpDataPhoneCodeEntity) netBase.getNetEntityBase();
		// A null entity, or a refusal without errlist, shows no message at all.
		if (entity != null && entity.status) {
			activity.showToast("验证码已发送");
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
