package cn.pridalio.youjifu.fragment;

import android.view.View;
import android.widget.ImageView;

import cn.pridalio.youjifu.receiver.mAliReceiver;

/** The red dots of the home page follow the push marks: cards TS00001, wallet TS00003, parking records TS00004. */
class RedDotHandler implements Runnable {
	private final FragmentHome fragment;

	RedDotHandler(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		show(fragment.redDot, "TS00001");
		show(fragment.walletRedDot, "TS00003");
		if (fragment.parkingRedDot != null) {
			show(fragment.parkingRedDot, "TS00004");
		}
	}

	private void show(ImageView dot, String code) {
		boolean marked = !mAliReceiver.readValue(fragment.getActivity(), code).isEmpty();
		dot.setVisibility(marked ? View.VISIBLE : View.GONE);
	}
}
