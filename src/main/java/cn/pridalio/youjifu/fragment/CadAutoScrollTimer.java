package cn.pridalio.youjifu.fragment;

import android.os.CountDownTimer;

/** Turns the big ad pager of the home page to its next page (after the last, the first) and starts again. */
class CadAutoScrollTimer extends CountDownTimer {
	private final FragmentHome fragment;

	CadAutoScrollTimer(FragmentHome fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		int count = fragment.cadPages.size();
		if (count > 1) {
			fragment.cadPager.setCurrentItem((fragment.cadPager.getCurrentItem() + 1) % count);
		}
		start();
	}
}
