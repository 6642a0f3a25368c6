/*
 * Year, month and day wheels whose lists are zero-padded strings. When the year or month changes,
 * onChanged rebuilds the day list to that month's length. onSure joins the three selected strings
 * into one yyyyMMdd value.
 */
package cn.pridalio.youjifu.view.wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.wheel.widget.views.OnWheelChangedListener;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

/**
 * Birthday picker (layout dialog_myinfo_changedate): year, month and day wheels; confirming
 * reports the date as yyyyMMdd.
 */
public class ChangeDateDialog extends WheelDialog implements OnWheelChangedListener {

	public interface OnAddressCListener {
		void onClick(String province);
	}

	/**
	 * Every year from 1900 to the current year, in ascending order.
	 */
	private final List<String> years = new ArrayList<String>();
	private final List<String> months = numbers(1, 12);
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	/**
	 * Replaced by onChanged whenever the selected month has a different number of days.
	 */
	private List<String> days = numbers(1, 31);
	private OnAddressCListener listener;

	public ChangeDateDialog(Context context) {
		super(context, R.layout.dialog_myinfo_changedate);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int y = 1900; y <= thisYear; y++) {
			years.add(String.valueOf(y));
		}
		yearWheel = wheel(R.id.wv_address_nian, years, null);
		monthWheel = wheel(R.id.wv_address_yue, months, null);
		dayWheel = wheel(R.id.wv_address_ri, days, null);
		// Only year and month are watched, because only they change the month's length.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
	}

	static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			// Values below 10 get a leading zero (5 becomes "05"), so each part is two digits and
			// setLetter's strings can match.
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		return list;
	}

	/** Initial date, e.g. ("1995", "01", "01"). */
	public void setLetter(String year, String month, String day) {
		// A value not in the list selects the first item.
		yearWheel.setCurrentItem(Math.max(0, years.indexOf(year)));
		monthWheel.setCurrentItem(Math.max(0, months.indexOf(month)));
		dayWheel.setCurrentItem(Math.max(0, days.indexOf(day)));
	}

	public void setAddresskListener(OnAddressCListener listener) {
		this.listener = listener;
	}

	/** Year or month moved: the day wheel gets that month's number of days. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar month = Calendar.getInstance();
		month.clear();
		// The month wheel's 0-based index matches Calendar's 0-based months. Year 2000 with index
		// 1 is February 2000, which gives 29 days.
		month.set(Integer.parseInt(textOf(yearWheel, years)), monthWheel.getCurrentItem(), 1);
		int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day wheel is rebuilt only when the length changes. The old day is kept if it still
		// exists; otherwise the last day is chosen, so "31" becomes "29".
		if (count != days.size()) {
			String day = textOf(dayWheel, days);
			days = numbers(1, count);
			wheel(R.id.wv_address_ri, days, days.contains(day) ? day : days.get(count - 1));
		}
	}

	@Override
	protected void onSure() {
		if (listener != null) {
			// Example: "1995" + "01" + "01" gives "19950101".
			listener.onClick(textOf(yearWheel, years) + textOf(monthWheel, months) + textOf(dayWheel, days));
		}
	}
}
