package cn.pridalio.youjifu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import cn.pridalio.youjifu.R;

/**
 * Round countdown: a ring whose arc shrinks from allTime to 0 seconds while the view advances
 * passedTime once a second; the middle shows the seconds left. Colours and sizes come from the
 * RoundProgressBar attributes (max is the default allTime).
 */
public class CountDownView extends View {
	/** Total seconds. */
	public volatile int allTime;
	/** Seconds gone by since the view was shown. */
	public volatile int passedTime;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int roundColor, progressColor, textColor;
	private final float roundWidth, textSize;
	private final boolean textShown;
	private final RectF oval = new RectF();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (passedTime < allTime) {
				passedTime++;
				invalidate();
			}
			postDelayed(this, 1000);
		}
	};

	public CountDownView(Context context) {
		this(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xffdddddd);
		progressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xff29c191);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xff29c191);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 30);
		allTime = a.getInteger(R.styleable.RoundProgressBar_max, 0);
		textShown = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		a.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(tick, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		int left = Math.max(allTime - passedTime, 0);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(progressColor);
		canvas.drawArc(oval, -90, allTime == 0 ? 0 : 360f * left / allTime, false, paint);
		if (textShown) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(left / 60 + ":" + String.format("%02d", left % 60), cx, cy + textSize / 3, paint);
		}
	}
}
