package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** "确定" of the signature screen: the signature goes back to the account screen. */
class SignatureConfirmListener implements View.OnClickListener {
	private final PersonalizedSignatureActivity activity;

	SignatureConfirmListener(PersonalizedSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("my_personalized_signature", activity.etSignature.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
