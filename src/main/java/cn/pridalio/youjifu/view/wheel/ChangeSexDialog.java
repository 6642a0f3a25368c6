/*
 * A single wheel offering 男 and 女. setLetter preselects one, and confirming passes the selected
 * text to the listener.
 */
package cn.pridalio.youjifu.view.wheel;

import java.util.Arrays;
import java.util.List;

import android.content.Context;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

/** Sex picker (layout dialog_myinfo_changesex): one wheel of 男/女; confirming reports it. */
public class ChangeSexDialog extends WheelDialog {

	public interface OnAddressCListener2 {
		void onClick(String province);
	}

	/**
	 * Fixed order: index 0 is 男 and index 1 is 女.
	 */
	private final List<String> sexes = Arrays.asList("男", "女");
	private final WheelView wheel;
	private OnAddressCListener2 listener;

	public ChangeSexDialog(Context context) {
		super(context, R.layout.dialog_myinfo_changesex);
		wheel = wheel(R.id.wv_address_province, sexes, null);
	}

	public void setLetter(String sex) {
		// An unknown or null value selects 男.
		wheel.setCurrentItem(Math.max(0, sexes.indexOf(sex)));
	}

	public void setAddresskListener(OnAddressCListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected void onSure() {
		if (listener != null) {
			// Reports the selected text itself, not its index.
			listener.onClick(textOf(wheel, sexes));
		}
	}
}
