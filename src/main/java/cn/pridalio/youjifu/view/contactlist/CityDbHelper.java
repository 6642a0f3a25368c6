package cn.pridalio.youjifu.view.contactlist;

import java.io.IOException;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** City database of the city chooser: table city(id, name, pinyin), filled on first use. */
public class CityDbHelper extends SQLiteOpenHelper {

	public CityDbHelper(Context context) {
		super(context, "city.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table city(id integer primary key autoincrement, name text, pinyin text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Makes sure the city table holds the served cities. */
	public void createDatabase() throws IOException {
		SQLiteDatabase db = getWritableDatabase();
		if (DatabaseUtils.queryNumEntries(db, "city") == 0) {
			for (String name : CityNameUtils.CITIES) {
				db.execSQL("insert into city(name, pinyin) values(?, ?)",
						new Object[] { name, PinyinUtil.toPinyin(name) });
			}
		}
	}
}
