package cn.pridalio.youjifu.view;

import android.content.Context;

/** The loading dialog of the activity version: HintView under the names its screens call. */
public class MessageDialog extends HintView {

	public MessageDialog(Context context) {
		super(context);
	}

	public void show(String message) {
		setMessage(message);
		show();
	}

	public void showDialog() {
		show();
	}

	public void showLoading() {
		show();
	}

	public void Dismiss() {
		dismiss();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void dismissLoading() {
		dismiss();
	}

	public void setLoadingText(String message) {
		setMessage(message);
	}

	public void setLoadingMessage(String message) {
		setMessage(message);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}
}
