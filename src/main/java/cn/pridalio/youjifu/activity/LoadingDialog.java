package cn.pridalio.youjifu.activity;

/** The loading dialog of the main screen, reachable from anywhere. */
class LoadingDialog {

	static void dismissLoading() {
		if (MainActivity.instance != null) {
			MainActivity.instance.messageDialog.dismissLoading();
		}
	}
}
