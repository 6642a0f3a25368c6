package cn.pridalio.youjifu;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application of the program: process-wide state read by the screens and services. It
 * extends Mapplication, the state of the activity-package screens.
 */
public class TApplocation extends Mapplication {

	/** the application context */
	public static Context context;
	/** the local database (the logged-in user, gesture passwords) */
	public static DbUtils db;
	/** whether the user is logged in during this run */
	public static boolean loginStatus;
	/** set when the version check finds a newer app */
	public static boolean newVersionApp;

	@Override
	public void onCreate() {
		// set first: the database of Mapplication.onCreate (dao.DBHelper) opens with it
		context = getApplicationContext();
		super.onCreate();
		db = dbUtils;
		Foreground.init(this);
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}
