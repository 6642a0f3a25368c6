package cn.pridalio.youjifu.fragment;

import android.view.View;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetReddotEntity;

/** Reply of memberMessage/cancelReddotByReddotType.htm: the server forgot the mark, so the card red dot goes. */
class RedDotCallback implements INetConnectListenner {
	private final FragmentHome fragment;

	RedDotCallback(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetReddotEntity entity = (NetReddotEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			fragment.redDot.setVisibility(View.GONE);
		}
	}
}
