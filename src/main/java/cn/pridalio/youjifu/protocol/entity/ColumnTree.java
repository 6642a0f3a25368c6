package cn.pridalio.youjifu.protocol.entity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Request of columnTreeAction (the home columns): an Android client and its screen size.
 */
public class ColumnTree {
	public int callType = 3;
	public String resolution;

	public ColumnTree(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resolution = dm.widthPixels + "x" + dm.heightPixels;
	}
}
