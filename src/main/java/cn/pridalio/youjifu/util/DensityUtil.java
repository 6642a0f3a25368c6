/*
 * Converts between dp, sp and pixels using the display density and the font-scaled density of the
 * context's resources. The int overloads forward to the float ones.
 */
package cn.pridalio.youjifu.util;

import android.content.Context;

/**
 * Conversions between dp, sp and pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPx(Context context, int dpValue) {
		return dip2px(context, dpValue);
	}

	public static int px2sp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static int spToPx(Context context, int spValue) {
		return sp2px(context, spValue);
	}

	/** the text size (sp, for TextView.setTextSize) that is as large as the given dp */
	public static float toTextSize(Context context, int dpValue) {
		// Turns the pixel size of the dp value back into sp, so the text keeps its dp size
		// whatever the user's font scale.
		return dip2px(context, dpValue) / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
