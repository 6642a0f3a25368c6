package cn.pridalio.youjifu.view;

import java.text.DecimalFormat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that counts up from 0 to a number in `frames` steps (odometer effect). */
public class RunningTextView extends TextView {
	private static final int FRAME_MS = 20;
	/** Number of steps of the count. */
	public int frames = 30;
	private DecimalFormat format = new DecimalFormat("0");

	public RunningTextView(Context context) {
		super(context);
	}

	public RunningTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFormat(String pattern) {
		format = new DecimalFormat(pattern);
	}

	public void playNumber(final int number) {
		final int steps = Math.max(frames, 1);
		post(new Runnable() {
			private int step;

			@Override
			public void run() {
				step++;
				setText(format.format((long) number * step / steps));
				if (step < steps) {
					postDelayed(this, FRAME_MS);
				}
			}
		});
	}
}
