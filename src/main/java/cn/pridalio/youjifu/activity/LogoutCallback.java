package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;

/** Reply of member/logout.htm: the session is already cleared on this side; the server's answer is told. */
class LogoutCallback implements INetConnectListenner {
	private final SetUpAppActivity activity;

	LogoutCallback(SetUpAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetBaseEntity entity = (NetBaseEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.showToast("已退出登录");
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
