package cn.pridalio.youjifu.activity;

import android.view.View;

/** "导航" in a car park's window: the user picks how to navigate there. */
class NavigateClickListener implements View.OnClickListener {
	private final GarageSearchActivity activity;

	NavigateClickListener(GarageSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openNavigationChooser();
	}
}
