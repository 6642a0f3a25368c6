package cn.pridalio.youjifu.activity;

import android.view.View;

/** Back button of the head-picture screen: leaves as the back key does, handing the new picture back. */
class ChangeHeadClickListener implements View.OnClickListener {
	private final SheZhiTouXiangActivity activity;

	ChangeHeadClickListener(SheZhiTouXiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
