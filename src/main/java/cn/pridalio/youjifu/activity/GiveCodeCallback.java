/*
 * On a successful give reply, subtracts the number in countText from remainCount, caps the number
 * wheel at the new count and updates the remaining text. A failure that carries an error list
 * shows its message.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetGiveCodeEntity;

/** Reply of bill/givecode.htm: the cards given leave the count left. */
class GiveCodeCallback implements INetConnectListenner {
	private final MyCardDetailsActivity_1 activity;

	GiveCodeCallback(MyCardDetailsActivity_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveFinished(HttpNet netBase) {
		activity.messageDialog.dismissDialog();
		NetGiveCodeEntity entity = (NetGiveCodeEntity) netBase.getNetEntityBase();
		if (entity != null && entity.status) {
			// The given count is read back from the text view, so it must still hold the number
			// sent. For example, 5 left and 2 given leaves 3 as the wheel's maximum.
			activity.remainCount -= Integer.parseInt(activity.countText.getText().toString());
			activity.numberWheel.setMaxNumber(activity.remainCount);
			activity.remainText.setText("剩余" + activity.remainCount + "张");
			activity.showToast("转赠成功");
		} else if (entity != null && entity.errlist != null) {
			activity.showToast(entity.errlist.errMsg);
		}
	}
}
