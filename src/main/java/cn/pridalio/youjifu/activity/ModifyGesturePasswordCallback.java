/*
 * Completes a gesture password change. On success the new gesture is written into the session's
 * config and saved to the local database, then the activity leaves its changing state, shows a
 * toast and closes the dialog. A failed reply with an errlist shows the server message and keeps
 * the dialog open; a null entity does nothing.
 */
package cn.pridalio.youjifu.activity;

import android.app.Dialog;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetModfiyGesturePWDEntity;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of member/modifyTouchPassword.htm: the new gesture is kept and the dialog closes. */
class ModifyGesturePasswordCallback implements INetConnectListenner {
	private final SafeSettingActivity activity;
	private final String gesture;
	private final Dialog dialog;

	ModifyGesturePasswordCallback(SafeSettingActivity activity, String gesture, Dialog dialog) {
		this.activity = activity;
		this.gesture = gesture;
		this.dialog = dialog;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetModfiyGesturePWDEntity entity = (NetModfiyGesturePWDEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			UserGesturePassword setting = SessionManager.getInstance().getConfig();
			setting.setGesturePassword(gesture);
			// A database error is only printed; the in-memory config already holds the new
			// gesture, so the rest of the success path still runs.
			try {
				Mapplication.dbUtils.saveOrUpdate(setting);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.changingGesture = false;
			activity.showToast("手势密码修改成功");
			dialog.dismiss();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
