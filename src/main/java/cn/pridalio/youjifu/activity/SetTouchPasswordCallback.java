package cn.pridalio.youjifu.activity;

import android.app.Dialog;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetGesturePWDEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/**
 * Reply of member/setTouchPassword.htm after register (and, through SetGesturePasswordCallback, in the safety
 * settings): the gesture is kept and switched on, the dialog closes.
 */
class SetTouchPasswordCallback implements INetConnectListenner {
	private final BaseActivity activity;
	private final String gesture;
	private final Dialog dialog;

	SetTouchPasswordCallback(BaseActivity activity, String gesture, Dialog dialog) {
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
			onSet();
			dialog.dismiss();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}

	/** What the screen shows once the gesture is set, before the dialog closes. */
	void onSet() {
	}
}
