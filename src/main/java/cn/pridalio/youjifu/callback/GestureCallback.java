package cn.pridalio.youjifu.callback;

import android.app.Dialog;

/**
 * Callback of the gesture-password dialog (view.wheel.WheelPickerDialog2). Its screens name the
 * same three notifications in three ways, so each has all its names here; the dialog calls every
 * name of a notification and each screen overrides the names it uses:
 * <ul>
 * <li>(Dialog, String, String): onInputSubmitted / onOtherOption / onPasswordStringNoop</li>
 * <li>(Dialog, String): onInputCancelled / onFinish / onPasswordConfirmed</li>
 * <li>(Dialog, String, int): onPasswordEntered / onPasswordIntRequested</li>
 * </ul>
 */
public interface GestureCallback {

	default void onInputSubmitted(Dialog dialog, String first, String second) {
	}

	default void onOtherOption(Dialog dialog, String first, String second) {
	}

	default void onPasswordStringNoop(Dialog dialog, String first, String second) {
	}

	default void onInputCancelled(Dialog dialog, String password) {
	}

	default void onFinish(Dialog dialog, String password) {
	}

	default void onPasswordConfirmed(Dialog dialog, String password) {
	}

	default void onPasswordEntered(Dialog dialog, String password, int count) {
	}

	default void onPasswordIntRequested(Dialog dialog, String password, int count) {
	}
}
