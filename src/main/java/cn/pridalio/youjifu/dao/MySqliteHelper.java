/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper and holds the schema text
 * for the message and contacts tables. getInstance hands out one shared helper; onCreate builds
 * both tables on first open, and onUpgrade re-runs the same CREATE statements when
 * DATABASE_VERSION is raised. MessageCenterDao and FuliContactsDao take an SQLiteDatabase from the
 * caller and run their queries on it.
 */
package cn.pridalio.youjifu.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * One helper per process for pridalio.db, holding message_center_table and fuli_contacts_table.
 */
public class MySqliteHelper extends SQLiteOpenHelper {
	
	    private static final int DATABASE_VERSION = 1;	             //数据库版本号，变化时触发 onUpgrade
		private static final String DATABASE_NAME = "pridalio.db";      //数据库文件名，静态常量。
		
   
    	
		/**
		 * Every message column is VARCHAR(400) text except _ID and isRead, an INTEGER NOT NULL, so
		 * each insert must supply isRead; MessageCenterDao finds unread rows with isRead = 0.
		 */
		String create_message_center_table = "CREATE TABLE IF NOT EXISTS message_center_table" +
				"(_ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				" approvalOpinion VARCHAR(400),"+
		" cheakStatus VARCHAR(400),"+
		" createTime VARCHAR(400),"+
		" expiredDate VARCHAR(400),"+
		" id VARCHAR(400),"+
		" jumpRule VARCHAR(400),"+
		" jumpRuleDetails VARCHAR(400),"+
		" msgCacheTime VARCHAR(400),"+
		" msgContent VARCHAR(400),"+
		" msgContentImg VARCHAR(400),"+
		" msgContentImgContentType VARCHAR(400),"+
		" msgContentImgFileName VARCHAR(400),"+
		" msgContentImgUrl VARCHAR(400),"+
		" msgIco VARCHAR(400),"+
		" msgIcoContentType VARCHAR(400),"+
		" msgIcoFileName VARCHAR(400),"+
		" msgIcoUrl VARCHAR(400),"+
		" msgTitle VARCHAR(400),"+
		" operatSys VARCHAR(400),"+
		" pushType VARCHAR(400),"+
		" sendType VARCHAR(400),"+
		" timing VARCHAR(400),"+
		" userPushList VARCHAR(400),"+
		" userPushListContentType VARCHAR(400),"+
		" userPushListFileName VARCHAR(400),"+
		" userPushListUrl VARCHAR(400),"+
		" isRead INTEGER NOT NULL,"+
		" valid VARCHAR(400) )";
		
		/**
		 * IF NOT EXISTS lets onUpgrade run this again on a database that already has the table
		 * without an error.
		 */
		String create_fuli_contacts_table = "CREATE TABLE IF NOT EXISTS fuli_contacts_table(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" contactsName VARCHAR(400)," +
				" contactsPhone VARCHAR(400)," +
				" contactsPacket VARCHAR(400) )";
		
		public static MySqliteHelper mySqliteHelper = null ;
		
		//私有构造，通过 getInstance 获取单例
		private MySqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		/**
		 * Lazily creates the helper on the first call and returns that same object afterwards,
		 * ignoring the context passed to later calls.
		 */
		public static MySqliteHelper getInstance(Context context){
			
			if(mySqliteHelper == null){
				mySqliteHelper = new MySqliteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
			}
			return mySqliteHelper;
		
		}

		
	

		/**
		 * Runs once, when pridalio.db does not exist yet; both tables are created here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("info", "创建表");
			db.execSQL(create_message_center_table);
			db.execSQL(create_fuli_contacts_table);
		}
		
		
		
		
		/**
		 * 初始化表数据
		 * @param db
		 */
		private void initTableData(SQLiteDatabase db){
			
			Log.i("Database", "初始化站点GPS数据"); 
			ContentValues value = new ContentValues();
			value.put("yi", "1");
			value.put("er", "2");
			value.put("san", "3");
			value.put("si",4); 
			db.insert("mydb", "", value);
			
		}
		
	

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		/**
		 * Called by SQLiteOpenHelper when the stored version is below DATABASE_VERSION; both
		 * CREATE statements use IF NOT EXISTS, so existing tables and their rows are kept.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			System.out.println("数据库版本变更时执行相应操作");
			db.execSQL("DROP TABLE IF EXISTS mydb");
			db.execSQL(create_message_center_table);
			db.execSQL(create_fuli_contacts_table);

		}

}
