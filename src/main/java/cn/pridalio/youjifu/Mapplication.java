package cn.pridalio.youjifu;

import android.app.Application;
import android.content.Context;

import cn.pridalio.youjifu.dao.DBHelper;
import cn.pridalio.youjifu.location.DataManager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

/**
 * Process-wide state of the activity-package screens. The app's Application (TApplocation)
 * extends it, so both versions find their state and getApplication() casts to either.
 */
public class Mapplication extends Application {

	public static Context appContext;
	/** last position fix */
	public static double latitude;
	public static double longitude;
	public static String city;
	public static String address;
	public static BitmapUtils bitmapUtils;
	public static DbUtils dbUtils;

	/** the location service of the screens */
	public DataManager appManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		dbUtils = DBHelper.getInstance();
		bitmapUtils = new BitmapUtils(appContext);
		appManager = new DataManager(appContext);
	}
}
