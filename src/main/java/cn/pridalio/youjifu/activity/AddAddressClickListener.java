package cn.pridalio.youjifu.activity;

import android.view.View;

/**
 * "新增" of the delivery-address screen. The app has no address form to open, so it says so the
 * way the main screen does for targets it does not have yet.
 */
class AddAddressClickListener implements View.OnClickListener {
	private final ShouHuoDiZhiManageActivity activity;

	AddAddressClickListener(ShouHuoDiZhiManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showToast("敬请期待");
	}
}
