package cn.pridalio.youjifu.util;

import android.content.Context;

/**
 * Screen and status-bar sizes in pixels (the names used by the activity-package screens).
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}

	public static int getStatusBarHeight(Context context) {
		return ScreenUtils.getStatusHeight(context);
	}
}
