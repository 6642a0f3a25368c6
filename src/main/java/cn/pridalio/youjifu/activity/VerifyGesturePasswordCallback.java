package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetVerifyPWDEntity;

/**
 * Reply of security/verifyTouchPassword.htm: the old gesture is right, so the dialog that draws the
 * new one (twice) replaces the verifying one; requestID is the number of the attempt.
 */
class VerifyGesturePasswordCallback implements INetConnectListenner {
	private final SafeSettingActivity activity;
	private final int requestID;

	VerifyGesturePasswordCallback(SafeSettingActivity activity, int requestID) {
		this.activity = activity;
		this.requestID = requestID;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetVerifyPWDEntity entity = (NetVerifyPWDEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.wheelDialog.dismiss();
			activity.showWheelDialogWithOptions(1, activity.new GestureDismissListener(),
					activity.new GesturePasswordDialogCallback(), activity, activity.gestureEnabled);
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg + "（第" + (requestID + 1) + "次）");
		}
	}
}
