/*
 * Closes the progress dialog; once the code is sent, it opens the code-entry screen with the phone
 * and password from the register fields.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetCodesEntity;

/** Reply of member/sendSMSCode.htm for the register screen: on to the code screen with phone and password. */
class SendSmsCallback implements INetConnectListenner {
	private final RegisterActivity activity;

	SendSmsCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetCodesEntity entity = (NetCodesEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			Intent intent = new Intent(activity, RegisterVerificationCodeActivity.class);
			// Both fields are read when the reply arrives, not when the request was sent, so an
			// edit made in between is what gets passed on.
			intent.putExtra("phone", activity.phoneEdit.getText().toString());
			intent.putExtra("password", activity.passwordEdit.getText().toString());
			// The register screen is not finished, so it remains beneath the code screen.
			activity.startActivity(intent);
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
