package cn.pridalio.youjifu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** hh:mm:ss countdown: setTime then start; it ticks once a second down to 00:00:00. */
public class RushBuyCountDownTimerView extends LinearLayout {
	private final TextView text;
	private int secondsLeft;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (secondsLeft > 0) {
				secondsLeft--;
				show();
				postDelayed(this, 1000);
			}
		}
	};

	public RushBuyCountDownTimerView(Context context) {
		this(context, null);
	}

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		addView(text);
	}

	public void setTime(int hours, int minutes, int seconds) {
		secondsLeft = hours * 3600 + minutes * 60 + seconds;
		show();
	}

	public void start() {
		removeCallbacks(tick);
		postDelayed(tick, 1000);
	}

	private void show() {
		text.setText(String.format("%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
	}
}
