package cn.pridalio.youjifu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box PIN field: digits only, drawn as a dot per box. When the sixth digit is typed the
 * listener gets the whole code.
 */
public class SixEditText extends EditText {

	public interface OnEditTextListener {
		void onInputComplete(String password);
	}

	public static final int LENGTH = 6;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnEditTextListener listener;

	public SixEditText(Context context) {
		this(context, null);
	}

	public SixEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(0xffffffff);
	}

	public void setOnEditTextListener(OnEditTextListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		invalidate();
		if (text.length() == LENGTH && lengthAfter > lengthBefore && listener != null) {
			listener.onInputComplete(text.toString());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float box = getWidth() / (float) LENGTH;
		paint.setColor(0xffcccccc);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(i * box, 0, i * box, getHeight(), paint);
		}
		paint.setColor(0xff333333);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length(); i++) {
			canvas.drawCircle((i + 0.5f) * box, getHeight() / 2f, Math.min(box, getHeight()) / 6, paint);
		}
	}
}
