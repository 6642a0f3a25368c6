/*
 * On success lockedSeat is cleared, so the activity no longer records a held seat. A failure that
 * carries an error list shows its message and keeps lockedSeat, as does a null entity.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetUnLockSeatEntity;

/** Reply of film/unlockSeat.htm for the user's own order: the seats are no longer held. */
class UnlockSeatCallback implements INetConnectListenner {
	private final SeatSelectionActivity activity;

	UnlockSeatCallback(SeatSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		NetUnLockSeatEntity entity = (NetUnLockSeatEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			activity.lockedSeat = null;
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
