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
		// the server's refusal (not a transport failure) means the lock is gone already: leave as well
		if (entity != null && (entity.status || entity.errlist != null && !HttpNet.FAIL_CODE.equals(entity.errlist.errCode))) {
			activity.lockedSeat = null;
			activity.finish();
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
