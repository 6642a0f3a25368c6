package cn.pridalio.youjifu.activity;

import android.app.Dialog;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetGesturePWDEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of member/setTouchPassword.htm in the safety settings: the gesture is kept and switched on. */
class SetGesturePasswordCallback implements INetConnectListenner {
	private final SafeSettingActivity activity;
	private final String gesture;
	private final Dialog dialog;

	SetGesturePasswordCallback(SafeSettingActivity activity, String gesture, Dialog dialog) {
		this.activity = activity;
		this.gesture = gesture;
		this.dialog = dialog;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetGesturePWDEntity entity = (NetGesturePWDEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			UserGesturePassword setting = SessionManager.getInstance().getConfig();
			setting.setGesturePassword(gesture);
			setting.setSwitchGesture(true);
			try {
				Mapplication.dbUtils.saveOrUpdate(setting);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SessionUser user = SessionManager.getInstance().getUser();
			user.setTouchpwdSetFlag("01");
			SessionManager.getInstance().setUser(user);
			activity.gestureEnabled = true;
			activity.gestureSwitch.setOpened(true);
			activity.showToast("手势密码设置成功");
			dialog.dismiss();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
