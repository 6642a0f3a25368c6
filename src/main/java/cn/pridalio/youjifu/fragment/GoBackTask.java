package cn.pridalio.youjifu.fragment;

/** The page's "back" (wv_goback), on the main thread: one step back in the page's history, when there is one. */
class GoBackTask implements Runnable {
	private final FragmentQy fragment;

	GoBackTask(FragmentQy fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.webView.canGoBack()) {
			fragment.webView.goBack();
		}
	}
}
