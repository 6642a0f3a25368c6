package cn.pridalio.youjifu.activity;

import android.view.View;

/** "完成" of the parking payment result: back to the home screen. */
class DoneClickListener implements View.OnClickListener {
	private final MyCar_Order_Pay_Success activity;

	DoneClickListener(MyCar_Order_Pay_Success activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goHome();
	}
}
