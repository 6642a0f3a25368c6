package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetLoginGesturePWDEntity;
import cn.pridalio.youjifu.session.SessionManager;

/** Reply of security/loginByTouchPassword.htm on return to the app: the right gesture logs in again and closes the dialog. */
class GestureLoginHandler implements INetConnectListenner {
	private final BaseActivity activity;

	GestureLoginHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissLoading();
		NetLoginGesturePWDEntity entity = (NetLoginGesturePWDEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			SessionManager.getInstance().setLogin(true);
			activity.wheelDialog.dismiss();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
