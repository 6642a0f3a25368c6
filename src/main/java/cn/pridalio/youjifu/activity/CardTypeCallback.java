/*
 * Parses the reply with the activity's gson4. When the result code is "0000", it stores the rights
 * list as cardTypes, selects the first type, shows its name and builds the popups.
 */
package cn.pridalio.youjifu.activity;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.protocol.netEntity.NetClassTypeEntity;

/** Reply of bill/findRightType.htm for the card list: the card types fill the type popup (as FragmentCard.CardTypeCallback). */
class CardTypeCallback implements CallBack {
	private final MyCardActivity activity;

	CardTypeCallback(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		if (serviceSuccessful && entString != null) {
			try {
				NetClassTypeEntity netEntity = activity.gson4.fromJson(entString, NetClassTypeEntity.class);
				// A null result code, or an empty rights list at get(0), throws into the catch,
				// and then the popups are not built.
				if (netEntity.getResultCode().equals("0000")) {
					activity.cardTypes = netEntity.getData().getRightsList();
					activity.typeIndex = 0;
					activity.tv_leixing.setText(activity.cardTypes.get(activity.typeIndex).getName());
					activity.initPopups();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
