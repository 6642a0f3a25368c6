/*
 * Draws an iOS-style toggle entirely in onDraw: a rounded track, a white inner layer that shrinks
 * or grows, and a shadowed white knob that slides and stretches. A tap on a settled switch moves
 * it into a transient state (OFF2 or ON2) and calls the listener. The default listener, or a
 * custom one that calls toggleSwitch(boolean), then moves it to ON or OFF. Setting sAnim or bAnim
 * to 1 starts an animation; each frame lowers them by 0.1 and redraws until both reach 0. The
 * current and previous states pick the knob motion, and isOpened is what instance state saves.
 */
package cn.pridalio.youjifu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 仿iOS风格的开关控件
 */
public class SwitchView extends View {

	/**
	 * 开关状态的监听器接口
	 */
	public interface OnStateChangedListener {
		/**
		 * 切换到开状态时
		 */
		public void toggleToOn(View view);

		/**
		 * 切换到关状态时
		 */
		public void toggleToOff(View view);
	}

	/**
	 * One shared paint, reset at the end of every onDraw.
	 */
	private final Paint paint = new Paint();
	private int mWidth, mHeight;

	// draw switch shape
	private final Path sPath = new Path();
	private float sTop, sLeft, sRight, sBottom;
	private float sWidth, sHeight, sCenterX, sCenterY;
	/**
	 * sScale is set in onSizeChanged and always comes out as 0.95, because the stroke width is 5%
	 * of the track height.
	 */
	private float sScale, shadowHeight; // 缩放系数

	// draw button shape
	private final Path bPath = new Path();
	private final RectF bRectF = new RectF();
	private RadialGradient shadowGradient;
	private float bTop, bLeft, bRight, bBottom, bWidth;
	private float bOnLeftX, bOffLeftX; // 按钮在开/关状态时的X坐标
	private float bOn2LeftX, bOff2LeftX; // 按钮在向开/关状态移动时的X坐标
	private float bOffset; // 按钮变形时的拉伸偏移
	private float bStrokeWidth, bRadius;

	// —————————— animation values ——————————————
	// 缩放动画、按钮移动动画的剩余进度，取值[0,1]
	private float sAnim, bAnim;
	/**
	 * With factor 2 the output is input to the fourth power, e.g. a counter of 0.5 gives 0.0625,
	 * so motion is fast at first and eases as the counters drain to 0.
	 */
	private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(
			2);

	// states
	public static final int STATE_SWITCH_OFF = 1;
	/**
	 * States are ordered so that state - lastState in calcBTranslate encodes the direction and
	 * length of the knob move; the 2 values are transient states after a tap.
	 */
	public static final int STATE_SWITCH_OFF2 = 2;
	public static final int STATE_SWITCH_ON2 = 3;
	public static final int STATE_SWITCH_ON = 4;
	private int state = STATE_SWITCH_OFF;
	private int lastState = state;

	private boolean isOpened;

	/**
	 * The default listener completes a tap right away by moving to the final state.
	 */
	private OnStateChangedListener listener = new OnStateChangedListener() {

		@Override
		public void toggleToOn(View view) {
			toggleSwitch(STATE_SWITCH_ON);
		}

		@Override
		public void toggleToOff(View view) {
			toggleSwitch(STATE_SWITCH_OFF);
		}
	};

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 65% of the width and the height spec is ignored, e.g. 200 px wide gives
		// 130 px tall.
		int h = (int) (w * 0.65f);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;

		// switch body
		sTop = 0;
		sLeft = 0;
		sRight = mWidth;
		// The track fills the top 91% of the height; the rest (11.7 of 130 px) is room for the
		// knob shadow, later used as shadowHeight.
		sBottom = mHeight * 0.91f;
		sWidth = sRight - sLeft;
		sHeight = sBottom - sTop;
		sCenterX = (sRight + sLeft) / 2f;
		sCenterY = (sBottom + sTop) / 2f;
		shadowHeight = mHeight - sBottom;

		// scroll button
		bTop = 0;
		bLeft = 0;
		// The knob is a square whose side equals the track height, e.g. 118.3 for a 130 px view.
		bRight = bBottom = sBottom;
		bWidth = bRight - bLeft;
		float dis1 = (sBottom - sTop) / 2f;
		bRadius = dis1 * 0.95f;
		bOffset = bRadius * 0.2f;
		// The stroke is 5% of the track height (dis1 * 0.05 * 2), e.g. 5.915 for 118.3.
		bStrokeWidth = (dis1 - bRadius) * 2;

		// The knob's left x when on, e.g. 200 - 118.3 = 81.7.
		bOnLeftX = sWidth - bWidth;
		bOn2LeftX = bOnLeftX - bOffset;
		bOffLeftX = 0;
		bOff2LeftX = 0;

		sScale = 1 - bStrokeWidth / sHeight;

		sPath.reset();
		// Two half circles of diameter sBottom, one at each end, joined by close(), form the
		// stadium-shaped track.
		RectF rf = new RectF(sLeft, sTop, sBottom, sBottom);
		sPath.arcTo(rf, 90, 180);
		rf.left = sRight - sBottom;
		rf.right = sRight;
		sPath.arcTo(rf, 270, 180);
		sPath.close();

		bRectF.left = bLeft;
		bRectF.right = bRight;
		bRectF.top = bTop + bStrokeWidth / 2;
		bRectF.bottom = bBottom - bStrokeWidth / 2;

		shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2,
				bWidth / 2, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
	}

	/**
	 * Builds the knob as a left half circle plus a right half circle shifted right by bOffset *
	 * delta, so delta 0 gives a circle and delta 1 a pill stretched by 20% of the radius.
	 */
	private void calcBPath(float delta) {
		bPath.reset();
		bRectF.left = bLeft + bStrokeWidth / 2;
		bRectF.right = bRight - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 90, 180);

		bRectF.left = bLeft + bOffset * delta + bStrokeWidth / 2;
		bRectF.right = bRight + bOffset * delta - bStrokeWidth / 2;
		bPath.arcTo(bRectF, 270, 180);

		bPath.close();
	}

	/**
	 * @param delta
	 *            按钮移动动画所占时间百分比(0→1)
	 * @return 按钮的移动偏移量
	 */
	private float calcBTranslate(float delta) {
		float x = 0;
		// delta runs from 1 to 0 as bAnim drains, so each formula starts at the old x and ends at
		// the new one; e.g. OFF2 to ON is case 2, and with bOnLeftX 81.7 a delta of 0.5 gives x =
		// 40.85.
		switch (state - lastState) {

		case 1:
			if (state == STATE_SWITCH_OFF2)
				x = bOff2LeftX - (bOff2LeftX - bOffLeftX) * delta;
			else if (state == STATE_SWITCH_ON)
				x = bOnLeftX - (bOnLeftX - bOn2LeftX) * delta;
			break;
		case 2:
			if (state == STATE_SWITCH_ON)
				x = bOnLeftX - (bOnLeftX - bOff2LeftX) * delta;
			else if (state == STATE_SWITCH_ON)
				x = bOn2LeftX - (bOn2LeftX - bOffLeftX) * delta;
			break;
		case 3:
			x = bOnLeftX - (bOnLeftX - bOffLeftX) * delta;
			break;
		case -1:
			if (state == STATE_SWITCH_ON2)
				x = bOn2LeftX + (bOnLeftX - bOn2LeftX) * delta;
			else if (state == STATE_SWITCH_OFF)
				x = bOffLeftX + (bOff2LeftX - bOffLeftX) * delta;
			break;
		case -2:
			if (state == STATE_SWITCH_OFF)
				x = bOffLeftX + (bOn2LeftX - bOffLeftX) * delta;

			else if (state == STATE_SWITCH_OFF2)
				x = bOff2LeftX + (bOnLeftX - bOff2LeftX) * delta;
			break;
		case -3:
			x = bOffLeftX + (bOnLeftX - bOffLeftX) * delta;
			break;
		}
		// bOffLeftX is 0, so the result is used directly as the canvas translation.
		return x - bOffLeftX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);

		// ON and ON2 both draw the green track.
		boolean flag = (state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(flag ? 0xFF4BD763 : 0xFFE3E3E3);
		canvas.drawPath(sPath, paint);

		// Each frame drains both counters by 0.1, so an animation lasts about ten frames.
		sAnim -= 0.1f;
		sAnim = sAnim > 0 ? sAnim : 0;
		bAnim -= 0.1f;
		bAnim = bAnim > 0 ? bAnim : 0;

		float ds = aInterpolator.getInterpolation(sAnim);
		float db = aInterpolator.getInterpolation(bAnim);

		float s = 1f;
		// When turning on, the white layer shrinks with ds toward 0 to show the green track; when
		// off, it grows back to full size.
		s *= flag ? ds : (1 - ds);

		// 由按钮的位置决定缩放中心点X坐标的偏移
		s = sScale * s;
		// Moves the scale center toward the knob's on position as the layer shrinks, so it
		// collapses toward the knob side.
		float offsetX = (bOnLeftX + bRadius - sCenterX)
				* (flag ? (1 - ds) : ds);

		canvas.save();
		canvas.scale(s, s, sCenterX + offsetX, sCenterY);
		paint.setColor(Color.WHITE);
		canvas.drawPath(sPath, paint);
		canvas.restore();

		// --------------------------------------------
		canvas.save();
		// Moves the canvas to the knob's x and down by shadowHeight, so the first gradient-filled
		// knob draw shows as a shadow below it.
		canvas.translate(calcBTranslate(db), shadowHeight);
		boolean isChanging = (state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2);
		// In a transient state the knob stretches as db falls (1 - db); in a final state it
		// contracts back as db falls.
		calcBPath(isChanging ? (1 - db) : db);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff333333);
		paint.setShader(shadowGradient);
		canvas.drawPath(bPath, paint);
		paint.setShader(null);

		// Undoes the shadow offset and shrinks the knob 2% about its center, so the shadow edge
		// shows around it.
		canvas.translate(0, -shadowHeight);
		s = 0.98f;
		canvas.scale(s, s, bWidth / 2, bWidth / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPath(bPath, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(bStrokeWidth * 0.5f);
		paint.setColor(flag ? 0xFF4ADA60 : 0xFFBFBFBF);
		canvas.drawPath(bPath, paint);
		canvas.restore();

		paint.reset();

		// Keeps redrawing until both counters reach 0.
		if (sAnim > 0 || bAnim > 0) {
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps are taken only in a settled state and when at least one counter is 0, which makes
		// their product 0.
		if ((state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF)
				&& (sAnim * bAnim == 0)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on DOWN is what lets this view receive the later UP.
				return true;
			case MotionEvent.ACTION_UP:
				lastState = state;
				if (state == STATE_SWITCH_OFF)
					refreshState(STATE_SWITCH_OFF2);
				else if (state == STATE_SWITCH_ON)
					refreshState(STATE_SWITCH_ON2);

				bAnim = 1;
				invalidate();
				// The listener picks the final state; a custom listener must call toggleSwitch, or
				// the switch stays in OFF2/ON2 and ignores taps.
				if (state == STATE_SWITCH_OFF2)
					listener.toggleToOn(this);
				else if (state == STATE_SWITCH_ON2)
					listener.toggleToOff(this);
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void refreshState(int newState) {
		// isOpened changes only on reaching a final ON or OFF; transient states leave it as is.
		if (!isOpened && newState == STATE_SWITCH_ON) {
			isOpened = true;
		} else if (isOpened && newState == STATE_SWITCH_OFF) {
			isOpened = false;
		}
		lastState = state;
		state = newState;
		postInvalidate();
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setOpened(boolean isOpened) {
		// Sets the final state without setting either counter; e.g. from OFF with counters at 0,
		// calcBTranslate gets delta 0 and puts the knob at bOnLeftX at once.
		refreshState(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
	}

	public void toggleSwitch(final boolean isOpened) {
		// Sets the flag now, but the state change runs 300 ms later through the view's message
		// queue.
		this.isOpened = isOpened;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSwitch(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
			}
		}, 300);
	}

	private synchronized void toggleSwitch(int newState) {
		if (newState == STATE_SWITCH_ON || newState == STATE_SWITCH_OFF) {
			// The track animation runs only when the previous state was on the other side; the
			// knob animation always runs.
			if ((newState == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2))
					|| (newState == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2))) {
				sAnim = 1.0f;
			}
			bAnim = 1.0f;
			refreshState(newState);
		}
	}

	/**
	 * 设置开关状态监听器
	 */
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		// A null listener is rejected, so onTouchEvent always has a listener to call.
		if (listener == null) {
			throw new IllegalArgumentException("empty listener");
		}
		this.listener = listener;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.isOpened = this.isOpened;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.isOpened = ss.isOpened;
		// Only a final ON or OFF is restored, set directly with no animation counters.
		this.state = isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
	}

	static final class SavedState extends BaseSavedState {
		private boolean isOpened;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// isOpened is carried as an int, 1 for true.
			isOpened = 1 == in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(isOpened ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
