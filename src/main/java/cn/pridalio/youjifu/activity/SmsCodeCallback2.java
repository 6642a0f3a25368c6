/*
 * A successful reply opens SetPhoneActivity_2 with the number typed on this screen and closes this
 * screen. A failure that carries an error list shows its message as a toast, and a null entity
 * changes nothing.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetGetUpDataPhoneCodeEntity;

/** Reply of members/sendsmswhenupdphone.htm: the code went to the new phone, on to entering it. */
class SmsCodeCallback2 implements INetConnectListenner {
	private final SetPhoneActivity_1 activity;

	SmsCodeCallback2(SetPhoneActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetGetUpDataPhoneCodeEntity entity = (NetGetUpDataPhoneCodeEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			Intent intent = new Intent(activity, SetPhoneActivity_2.class);
			// The number is read from the field when the reply arrives. It travels as the "phone"
			// extra, which UpdatePhoneCallback later writes into the session user.
			intent.putExtra("phone", activity.phoneEdit.getText().toString());
			activity.startActivity(intent);
			// Finishing here means Back from the code-entry screen does not return to the number
			// screen.
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
