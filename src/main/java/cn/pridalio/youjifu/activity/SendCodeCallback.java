/*
 * Closes the progress dialog; on success it starts the resend countdown, and on refusal it shows
 * the server's message.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;

/** Reply of member/sendSMSCode.htm for the pay-password reset: the resend countdown starts. */
class SendCodeCallback implements INetConnectListenner {
	private final SetPayPasswordActivity_WangJi_1 activity;

	SendCodeCallback(SetPayPasswordActivity_WangJi_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetCodesEntity entity = (NetCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			// Removing the click listener means a further code request cannot be made from this
			// view while the countdown runs.
			activity.getCodeText.setOnClickListener(null);
			activity.countDownTimer.start();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
