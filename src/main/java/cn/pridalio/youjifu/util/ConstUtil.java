package cn.pridalio.youjifu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.log.Log;

/**
 * App folder on the SD card, and closing the soft keyboard from anywhere.
 */
public class ConstUtil {

	/** folder of the app on the SD card (downloaded APKs go here) */
	public static String APP_SD_APP_PATH = Log.APP_SD_APP_PATH;

	/** hides the soft keyboard of v's window if it is showing */
	public static void closeInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) TApplocation.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
