package cn.pridalio.youjifu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.CommonUtil;

/** "Call" button of the register screen's phone dialog: dials the number the dialog shows. */
class DialogPhoneClickListener implements View.OnClickListener {
	private final RegisterVerificationCodeActivity activity;
	private final Dialog dialog;

	DialogPhoneClickListener(RegisterVerificationCodeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String phone = ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString();
		dialog.dismiss();
		CommonUtil.callPhone(activity, phone);
	}
}
