/*
 * Draws a 3x3 grid of circles and fills each point whose digit 1..9 appears anywhere in the string
 * given to setPath; the order and any repeats in the string do not change the picture.
 */
package cn.pridalio.youjifu.view.gesturepassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Small 3x3 preview of a pattern: the points named in the code (digits 1..9) are filled. */
public class LockIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String path = "";

	public LockIndicator(Context context) {
		super(context);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		for (int point = 1; point <= 9; point++) {
			boolean on = path.indexOf((char) ('0' + point)) >= 0;
			paint.setColor(on ? 0xff29c191 : 0xffcccccc);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			// Point 5 sits in column (4 % 3) = 1 and row (4 / 3) = 1, so its centre is 1.5 cells
			// in on both axes.
			canvas.drawCircle(((point - 1) % 3 + 0.5f) * cell, ((point - 1) / 3 + 0.5f) * cell, cell / 4, paint);
		}
	}
}
