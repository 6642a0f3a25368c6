/*
 * Trims the nickname and refuses it with a toast when empty, so input of only spaces counts as
 * empty. Otherwise it is returned under "my_nick" with RESULT_OK and the screen closes.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** "确定" of the nickname screen: the nickname goes back to the account screen. */
class NickNameSaveListener implements View.OnClickListener {
	private final SheZhiNiChengActivity activity;

	NickNameSaveListener(SheZhiNiChengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String nickname = activity.nicknameEdit.getText().toString().trim();
		if (nickname.isEmpty()) {
			activity.showToast("昵称不能为空");
			return;
		}
		Intent data = new Intent();
		data.putExtra("my_nick", nickname);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
