/*
 * Reads and writes message_center_table through an SQLiteDatabase the caller supplies; query
 * methods return open Cursors the caller must close, while queryMessageByIsRead closes its own
 * cursor and reduces the result to a boolean.
 */
package cn.pridalio.youjifu.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MessageCenterDao {
	
	
	public Cursor getAllMessage(SQLiteDatabase db){
		Cursor cursor = db.query("message_center_table", null, null, null, null, null, null);
		return cursor;
	}


	
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; values must set isRead,
	 * which the schema declares NOT NULL.
	 */
	public long addMessage(SQLiteDatabase db,ContentValues values){
		long result = db.insert("message_center_table", "", values);
		return result;
	}
	
	public long delMessageByExpiredDate(SQLiteDatabase db,String ExpiredDate){
		long result = db.delete("message_center_table", "expiredDate = ?", new String[]{ExpiredDate});
		return result;
	}
	
	
	
	public Cursor getMessageByExpiredDate(SQLiteDatabase db,String expiredDate){
		Cursor cursor = db.query("message_center_table", null, "expiredDate = ?", new String[]{expiredDate}, null, null, null);
		return cursor;
	}

	
	public Cursor getMessageById(SQLiteDatabase db,String id){
		Cursor cursor = db.query("message_center_table", null, "id = ?", new String[]{id}, null, null, null);
		return cursor;
	}
	public Cursor getMessageByIsRead(SQLiteDatabase db,String IsRead){
		Cursor cursor = db.query("message_center_table", null, "isRead = ?", new String[]{IsRead}, null, null, null);
		return cursor;
	}
	
	/**
	 * A message's input time is its createTime column.
	 */
	public int updateMessageByInputtime(SQLiteDatabase db,String Inputtime,ContentValues values){
		int result = db.update("message_center_table", values, "createTime = ?", new String[]{Inputtime});
		return result;
	}
	
	
	
	
	/**
	 * Matches rows by the id column, passing the IsRead argument as that id value; the count of
	 * updated rows is not returned.
	 */
	public void upDateMessageByIsRead(SQLiteDatabase db,ContentValues values,String IsRead){
		db.update("message_center_table", values, "id = ?", new String[]{IsRead});
		Log.i("TAG", "数据库修改了状态");
	}


	/**
	 * Gives true once a first row with isRead = 0 exists; moveToNext on a fresh cursor is false
	 * for an empty result.
	 */
	public boolean queryMessageByIsRead(SQLiteDatabase db) {
		Cursor query = db.query("message_center_table", null, "isRead = 0", null, null, null, null);
		boolean isReturn;
		if (query.moveToNext()) {
			isReturn = true;
			Log.i("TAG", "查询到有未读消息");
		} else {
			isReturn = false;
			Log.i("TAG", "查询到没有未读消息");
		}
		// Closed before returning because the caller never sees this cursor.
		query.close();
		return isReturn;
	}
	

}
