/*
 * Opens an xUtils DbUtils database, calling DbUtils.create with TApplocation.context, a fixed file
 * name and schema version 1 each time getInstance runs.
 */
package cn.pridalio.youjifu.dao;

import cn.pridalio.youjifu.TApplocation;

import com.lidroid.xutils.DbUtils;

public class DBHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_E_NAME = "pridalio_database.db";

	public static DbUtils getInstance() {
		DbUtils db = DbUtils.create(TApplocation.context, DATABASE_E_NAME,
				DATABASE_VERSION, new DbUtils.DbUpgradeListener() {

					@Override
					public void onUpgrade(DbUtils arg0, int arg1, int arg2) {

					}
				});
		return db;

	}

	public static void destoryDbInstance() {
	}
}
