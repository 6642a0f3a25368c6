package cn.pridalio.youjifu.view.contactlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Recently chosen cities: table recentcity(id, name, date). */
public class RecentCityDbHelper extends SQLiteOpenHelper {

	public RecentCityDbHelper(Context context) {
		super(context, "recentcity.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table recentcity(id integer primary key autoincrement, name text, date integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
