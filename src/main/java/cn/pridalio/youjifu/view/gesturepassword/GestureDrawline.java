package cn.pridalio.youjifu.view.gesturepassword;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import cn.pridalio.youjifu.util.Constants;

/**
 * The 3x3 pattern pad. Points are numbered 1..9 row by row; a drag through them builds the input
 * code (e.g. "1235"), each point at most once. On release the code goes to onGestureCodeInput;
 * when verifying it is also compared with the saved code (checkedSuccess / checkedFail, and the
 * points turn red on a mismatch).
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** A pattern was drawn. */
		void onGestureCodeInput(String inputCode);

		/** Verifying: the pattern equals the saved one. */
		void checkedSuccess();

		/** Verifying: the pattern differs from the saved one. */
		void checkedFail();
	}

	private static final int[] COLORS = { 0xffcccccc, 0xff29c191, 0xffe04a4a, 0xffcccccc };

	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state = Constants.POINT_STATE_NORMAL;
	private float fingerX = -1, fingerY = -1;
	private boolean locked;

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStrokeWidth(6);
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int point) {
		return ((point - 1) % 3 + 0.5f) * cell();
	}

	private float centerY(int point) {
		return ((point - 1) / 3 + 0.5f) * cell();
	}

	/** The point (1..9) whose circle holds (x, y), or 0. */
	int pointAt(float x, float y) {
		float radius = cell() / 3;
		for (int point = 1; point <= 9; point++) {
			float dx = x - centerX(point), dy = y - centerY(point);
			if (dx * dx + dy * dy <= radius * radius) {
				return point;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			state = Constants.POINT_STATE_SELECTED;
			// fall through
		case MotionEvent.ACTION_MOVE:
			int point = pointAt(event.getX(), event.getY());
			if (point != 0 && !selected.contains(point)) {
				selected.add(point);
			}
			fingerX = event.getX();
			fingerY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			fingerX = -1;
			if (!selected.isEmpty()) {
				locked = true;
				submit();
			}
			break;
		}
		invalidate();
		return true;
	}

	private void submit() {
		StringBuilder code = new StringBuilder();
		for (int point : selected) {
			code.append(point);
		}
		String inputCode = code.toString();
		callBack.onGestureCodeInput(inputCode);
		if (isVerify) {
			if (inputCode.equals(passWord)) {
				callBack.checkedSuccess();
			} else {
				state = Constants.POINT_STATE_WRONG;
				callBack.checkedFail();
			}
		}
	}

	/** Clears the drawn pattern after delayTime ms and takes input again. */
	public void clearDrawlineState(long delayTime) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				selected.clear();
				state = Constants.POINT_STATE_NORMAL;
				locked = false;
				invalidate();
			}
		}, delayTime);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cell() / 4;
		for (int point = 1; point <= 9; point++) {
			boolean on = selected.contains(point);
			paint.setColor(COLORS[on ? state : Constants.POINT_STATE_NORMAL]);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(centerX(point), centerY(point), on ? radius / 2 : radius, paint);
		}
		paint.setColor(COLORS[state]);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		if (fingerX >= 0 && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}
}
