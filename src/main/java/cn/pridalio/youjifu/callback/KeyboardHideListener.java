package cn.pridalio.youjifu.callback;

/**
 * Told when the soft keyboard has been hidden by a touch outside the text field.
 */
public interface KeyboardHideListener {
	void onKeyboardHidden();
}
