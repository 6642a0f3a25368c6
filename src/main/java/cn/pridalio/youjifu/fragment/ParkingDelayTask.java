package cn.pridalio.youjifu.fragment;

import android.view.View;

import cn.pridalio.youjifu.R;

/** Four seconds after a parking-fee query the cars can be switched and refreshed again, even when no answer came. */
class ParkingDelayTask implements Runnable {
	private final FragmentHome fragment;

	ParkingDelayTask(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.carPager.setScrollable(true);
		fragment.canRotate = true;
		if (fragment.currentCarIndex < fragment.carPages.size()) {
			fragment.carPages.get(fragment.currentCarIndex).findViewById(R.id.progressBar1).setVisibility(View.GONE);
		}
	}
}
