package cn.pridalio.youjifu.activity;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/** Sort-order popup of the card list closed: its arrow turns back and the shade goes. */
class TypePopupDismissListener implements PopupWindow.OnDismissListener {
	private final MyCardActivity activity;

	TypePopupDismissListener(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ObjectAnimator.ofFloat(activity.iv_arr_b, "rotationX", 180, 0).setDuration(300).start();
		activity.ll_black.setVisibility(View.GONE);
	}
}
