package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetReleaseLockSeatEntity;

/** Reply of film/unlockSeat.htm when leaving the seat screen: the lock is released and the screen closes. */
class ReleaseLockCallback implements INetConnectListenner {
	private final SeatSelectionActivity activity;

	ReleaseLockCallback(SeatSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetReleaseLockSeatEntity entity = (NetReleaseLockSeatEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.lockedSeat = null;
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
