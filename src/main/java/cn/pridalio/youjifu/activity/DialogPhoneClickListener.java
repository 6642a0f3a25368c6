package cn.pridalio.youjifu.activity;

import android.app.Dialog;
import android.view.View;

import cn.pridalio.youjifu.util.CommonUtil;

/** "联系客服" of the register screen's dialog: closes it and opens the customer service. */
class DialogPhoneClickListener implements View.OnClickListener {
	private final RegisterVerificationCodeActivity activity;
	private final Dialog dialog;

	DialogPhoneClickListener(RegisterVerificationCodeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CommonUtil.contactCustomerService(activity);
	}
}
