/*
 * Settles the gesture switch once the server answers a request to turn gesture login on or off. On
 * success the requested state goes into the activity, the switch and the session config, which is
 * saved locally. The change-password and track rows are then shown, or given HIDDEN_VISIBILITY, to
 * match. On failure the switch is set to the opposite of the request, and the server message is
 * shown when there is one.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetOpenTouchPWDEntity;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of member/openTouchPwdUseFlagByUserId.htm: keeps the switch state asked for, or turns it back. */
class OpenTouchPasswordCallback implements INetConnectListenner {
	private final SafeSettingActivity activity;
	private final boolean requested;

	OpenTouchPasswordCallback(SafeSettingActivity activity, boolean requested) {
		this.activity = activity;
		this.requested = requested;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetOpenTouchPWDEntity entity = (NetOpenTouchPWDEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.gestureEnabled = requested;
			activity.gestureSwitch.setOpened(requested);
			UserGesturePassword setting = SessionManager.getInstance().getConfig();
			setting.setSwitchGesture(requested);
			try {
				Mapplication.dbUtils.saveOrUpdate(setting);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int visibility = requested ? View.VISIBLE : SafeSettingActivity.HIDDEN_VISIBILITY;
			activity.changePasswordLayout.setVisibility(visibility);
			activity.trackLayout.setVisibility(visibility);
		} else {
			// E.g. a failed request to turn it on leaves the switch showing off; gestureEnabled
			// and the saved config are not touched.
			activity.gestureSwitch.setOpened(!requested);
			if (entity != null && entity.errlist != null) {
				activity.showToast(entity.errlist.errMsg);
			}
		}
	}
}
