/*
 * Reuses the one-wheel layout to pick a number from 1 to max; confirming reports the selected
 * number as an int.
 */
package cn.pridalio.youjifu.view.wheel;

import android.content.Context;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

/** Quantity picker: a wheel of 1..max (one-wheel layout dialog_myinfo_changesex). */
public class NumberWheel extends WheelDialog {

	public interface OnNumberChangeListener {
		void onNumberChanged(int num);
	}

	private final WheelView wheel;
	private OnNumberChangeListener listener;

	public NumberWheel(Context context) {
		super(context, R.layout.dialog_myinfo_changesex);
		// Kept as a field because setMaxNumber only replaces the adapter of this same view.
		wheel = (WheelView) root.findViewById(R.id.wv_address_province);
		setMaxNumber(1);
	}

	public void setMaxNumber(int max) {
		// A max below 1 becomes 1. Items are padded strings ("01", "02", ...), so the position on
		// the wheel, not the text, gives the number.
		wheel(R.id.wv_address_province, ChangeDateDialog.numbers(1, Math.max(max, 1)), null);
	}

	public void setOnNumberChangeListener(OnNumberChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSure() {
		if (listener != null) {
			// Item 0 stands for 1, so the index is increased by one.
			listener.onNumberChanged(wheel.getCurrentItem() + 1);
		}
	}
}
