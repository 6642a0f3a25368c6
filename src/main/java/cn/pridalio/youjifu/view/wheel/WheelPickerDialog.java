package cn.pridalio.youjifu.view.wheel;

import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

/**
 * Car number entry: a wheel of province abbreviations beside a text field for the rest of the
 * plate; confirming reports the whole number (e.g. "沪A12345").
 */
public class WheelPickerDialog extends WheelDialog {

	public interface WheelSelectListener {
		void onBindRequested(String mediaNo);
	}

	private static final List<String> PROVINCES = Arrays.asList("京", "津", "沪", "渝", "冀", "豫",
			"云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕",
			"吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼");

	private final WheelView wheel;
	private final EditText number;
	private WheelSelectListener listener;

	public WheelPickerDialog(Context context) {
		super(context, R.layout.dialog_myinfo_changesex);
		wheel = wheel(R.id.wv_address_province, PROVINCES, null);
		number = new EditText(context);
		number.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(7) });
		((ViewGroup) wheel.getParent()).addView(number,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
	}

	public WheelView getWheelView() {
		return wheel;
	}

	public void setWheelSelectListener(WheelSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSure() {
		String rest = number.getText().toString().trim();
		number.setText("");
		if (listener != null && rest.length() > 0) {
			listener.onBindRequested(textOf(wheel, PROVINCES) + rest);
		}
	}
}
