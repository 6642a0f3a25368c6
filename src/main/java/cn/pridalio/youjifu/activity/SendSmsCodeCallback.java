/*
 * On success it blocks further code requests from the button and starts the countdown; on refusal
 * it shows errMsg.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;

/** Reply of member/sendSMSCode.htm for the forget-password screen: the resend countdown starts. */
class SendSmsCodeCallback implements INetConnectListenner {
	private final ForgetPasswordActivity activity;

	SendSmsCodeCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		// Unlike the other code replies, no progress dialog is closed here.
		NetCodesEntity entity = (NetCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.getCodeView.setOnClickListener(null);
			activity.timer.start();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
