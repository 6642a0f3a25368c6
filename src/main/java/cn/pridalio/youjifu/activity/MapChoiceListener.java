/*
 * Routes the map-picker dialog's choice: index 0 opens Baidu Map navigation, and any other index,
 * not only 1, opens Amap.
 */
package cn.pridalio.youjifu.activity;

import android.content.DialogInterface;

/** The map app chosen for navigation (R.array.choose_map: 0 Baidu, 1 Amap). */
class MapChoiceListener implements DialogInterface.OnClickListener {
	private final GarageSearchActivity activity;

	MapChoiceListener(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openBaiduMap();
		} else {
			activity.openAmap();
		}
	}
}
