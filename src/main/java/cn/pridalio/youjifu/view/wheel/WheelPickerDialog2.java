/*
 * Builds its own layout in code (a tip line, a hidden on/off switch and a 280 dp frame for the
 * gesture pad) and receives each finished pattern through onGestureCodeInput. In verify mode every
 * long enough pattern goes straight to the callback with a count of earlier tries. In set mode the
 * first pattern is held in firstInput and compared with the next one. The tip text is the only
 * feedback shown, and every input path ends by handing the pad a 500 clearing delay. The switch
 * passes only flips the user makes to the ToggleListener.
 */
package cn.pridalio.youjifu.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import cn.pridalio.youjifu.callback.GestureCallback;
import cn.pridalio.youjifu.view.gesturepassword.GestureContentView;
import cn.pridalio.youjifu.view.gesturepassword.GestureDrawline;

/**
 * Gesture-password dialog of the activity version. With operateType VERIFY each pattern drawn
 * is handed to the callback as the password entered (with the number of earlier tries); with any
 * other type a new pattern is drawn twice and, when both match, handed over as confirmed. A
 * pattern must join at least MIN_POINTS points.
 */
public class WheelPickerDialog2 extends Dialog implements GestureDrawline.GestureCallBack {

	/** Switch callback: the user flipped the "gesture password on" switch. */
	public interface ToggleListener {
		void onGestureToggled();
	}

	public static final int VERIFY = 2;
	static final int MIN_POINTS = 4;

	private final int operateType;
	private final GestureCallback callback;
	private final TextView tip;
	private final Switch gestureSwitch;
	private final GestureContentView content;
	private ToggleListener toggleListener;
	private String firstInput;
	/**
	 * Counts verify-mode patterns already handed to the callback; short patterns return before it
	 * grows, so they are not counted.
	 */
	private int tries;

	public WheelPickerDialog2(Context context, int operateType) {
		this(context, operateType, null);
	}

	public WheelPickerDialog2(Context context, int operateType, GestureCallback callback) {
		super(context);
		this.operateType = operateType;
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding is in raw pixels and is not scaled by density.
		root.setPadding(30, 30, 30, 30);
		tip = new TextView(context);
		tip.setText(operateType == VERIFY ? "请绘制手势密码" : "请绘制新手势图案");
		root.addView(tip);
		gestureSwitch = new Switch(context);
		gestureSwitch.setText("手势密码");
		gestureSwitch.setVisibility(View.GONE);
		gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// setChecked in setGestureOn runs while the switch is not pressed, so showing the
				// switch in a given state does not reach the listener.
				if (button.isPressed() && toggleListener != null) {
					toggleListener.onGestureToggled();
				}
			}
		});
		root.addView(gestureSwitch);
		FrameLayout pad = new FrameLayout(context);
		root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (280 * context.getResources().getDisplayMetrics().density)));
		// The dialog itself is passed as the last argument, so finished patterns arrive in
		// onGestureCodeInput below.
		content = new GestureContentView(context, false, null, this);
		content.setParentView(pad);
		setContentView(root);
	}

	/** Shows the on/off switch in the given state. */
	public void setGestureOn(boolean on) {
		gestureSwitch.setVisibility(View.VISIBLE);
		gestureSwitch.setChecked(on);
	}

	public void setToggleListener(ToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void onGestureCodeInput(String inputCode) {
		// A code shorter than MIN_POINTS characters, e.g. three, only changes the tip; firstInput
		// and tries stay as they were.
		if (inputCode.length() < MIN_POINTS) {
			tip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
			content.clearDrawlineState(500);
			return;
		}
		if (operateType == VERIFY) {
			if (callback != null) {
				// tries is read before the increment, so the first pattern reports 0 and the
				// second reports 1.
				callback.onPasswordEntered(this, inputCode, tries);
				callback.onPasswordIntRequested(this, inputCode, tries);
			}
			tries++;
		} else if (firstInput == null) {
			// First drawing in set mode: it is kept, and the tip asks for the same pattern again.
			firstInput = inputCode;
			tip.setText("请再次绘制手势图案");
		} else if (firstInput.equals(inputCode)) {
			if (callback != null) {
				callback.onInputCancelled(this, inputCode);
				callback.onFinish(this, inputCode);
				callback.onPasswordConfirmed(this, inputCode);
			}
		} else {
			// A mismatch drops the first pattern, so the next drawing starts a new pair.
			firstInput = null;
			tip.setText("两次绘制不一致，请重新绘制");
		}
		content.clearDrawlineState(500);
	}

	@Override
	public void checkedSuccess() {
	}

	@Override
	public void checkedFail() {
	}
}
