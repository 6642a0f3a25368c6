/*
 * Thin wrappers over SQLiteDatabase calls on fuli_contacts_table; the caller opens and passes in
 * the database and must close any Cursor returned.
 */
package cn.pridalio.youjifu.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FuliContactsDao {

    /**
     * Null columns, selection and order fetch every column of every row, in whatever order SQLite
     * yields them.
     */
    public Cursor getAllContacts(SQLiteDatabase db){
        Cursor cursor = db.query("fuli_contacts_table", null, null, null, null, null, null);
        return cursor;
    }

    public long addContacts(SQLiteDatabase db,ContentValues values){
        long result = db.insert("fuli_contacts_table", "", values);
        return result;
    }

    /**
     * Returns the count of removed rows widened to long; every row with that exact name is
     * deleted, duplicates included.
     */
    public long delContactsByName(SQLiteDatabase db,String contactName){
        long result = db.delete("fuli_contacts_table", "contactsName = ?", new String[]{contactName});
        return result;
    }

    public long delContactsByPhone(SQLiteDatabase db, String phoneNumber) {
        return db.delete("fuli_contacts_table", "contactsPhone = ?", new String[]{phoneNumber});
    }


    public Cursor getContactsByPacket(SQLiteDatabase db, String contactName){
        Cursor cursor = db.query("fuli_contacts_table", null, "contactsPacket = ?", new String[]{contactName}, null, null, null);
        return cursor;
    }

    /**
     * Inputtime holds the contactsName value to match; returns the count of rows changed, 0 when
     * none match.
     */
    public int updateContactsByName(SQLiteDatabase db,String Inputtime,ContentValues values){
        int result = db.update("fuli_contacts_table", values, "contactsName = ?", new String[]{Inputtime});
        return result;
    }



}
