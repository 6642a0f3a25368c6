package cn.pridalio.youjifu.view.contactlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar: one label per row; touching or sliding over it reports the label under
 * the finger (once per change).
 */
public class MyLetterListView extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private static final String[] CITY_LETTERS = { "定位", "热门", "全部", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	private final String[] letters;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterChangedListener listener;
	private int chosen = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, CITY_LETTERS);
	}

	protected MyLetterListView(Context context, AttributeSet attrs, String[] letters) {
		super(context, attrs);
		this.letters = letters;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff666666);
	}

	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = getHeight() / (float) letters.length;
		paint.setTextSize(Math.min(row * 0.6f, getWidth() * 0.45f));
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, row * i + row * 0.75f, paint);
		}
	}

	/** Called with the label touched, or null when the finger is lifted. */
	protected void onLetter(String letter) {
		if (letter != null && listener != null) {
			listener.onLetterChanged(letter);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			onLetter(null);
			return true;
		}
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (index != chosen && index >= 0 && index < letters.length) {
			chosen = index;
			onLetter(letters[index]);
		}
		return true;
	}
}
