package cn.pridalio.youjifu.fragment;

import android.view.View;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.receiver.mAliReceiver;

/** The red dots of the "my" page follow the push marks: bill TS00005, orders TS00006, wallet TS00003, films TS00007, likes TS00008, feedback TS00009. */
class RedDotUpdater implements Runnable {
	private final FragmentMy fragment;

	RedDotUpdater(FragmentMy fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.walletRedDot = (ImageView) fragment.rootView.findViewById(R.id.iv_red9);
		show(fragment.billRedDot, "TS00005");
		show(fragment.orderRedDot, "TS00006");
		show(fragment.walletRedDot, "TS00003");
		show(fragment.movieRedDot, "TS00007");
		show(fragment.loveRedDot, "TS00008");
		show(fragment.feedbackRedDot, "TS00009");
	}

	private void show(ImageView dot, String code) {
		boolean marked = !mAliReceiver.readValue(fragment.getActivity(), code).isEmpty();
		dot.setVisibility(marked ? View.VISIBLE : View.GONE);
	}
}
