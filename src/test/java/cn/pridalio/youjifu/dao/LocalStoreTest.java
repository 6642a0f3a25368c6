/*
 * Exercises the app's two local persistence layers directly under Robolectric. One is an xUtils
 * DbUtils database holding UserGesturePassword objects. The other is the SQLite tables reached
 * through MySqliteHelper with the FuliContactsDao and MessageCenterDao helpers. The assertions
 * check returned row ids and affected-row counts rather than SQL.
 */
package cn.pridalio.youjifu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pridalio.youjifu.entity.UserGesturePassword;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's local stores: the xUtils DbUtils object store and the SQLite message/contacts tables. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void gesturePasswordsAreSavedFoundUpdatedAndDeleted() throws Exception {
		// Each test runs in a fresh application, so the file starts empty and ids count from 1.
		// The second save therefore gets id 2, which is written back into the object.
		DbUtils db = DbUtils.create(context, "pridalio_database.db", 1, null);
		db.save(new UserGesturePassword(0, "u1", "1235", false));
		UserGesturePassword second = new UserGesturePassword(0, "u2", "7412", true);
		db.save(second);
		assertEquals(2, second.getId());

		// another create() of the same file sees the same rows
		db = DbUtils.create(context, "pridalio_database.db", 1, null);
		UserGesturePassword found = db.findFirst(Selector.from(UserGesturePassword.class)
				.where(WhereBuilder.b("userId", "=", "u2")));
		assertEquals("7412", found.getGesturePassword());
		assertTrue(found.isSwitchGesture());
		assertNull(db.findFirst(Selector.from(UserGesturePassword.class).where("userId", "=", "u9")));

		found.setGesturePassword("3698");
		// The like pattern %2 matches only u2 among these rows, so exactly that row takes the new
		// pattern 3698.
		db.update(found, WhereBuilder.b("userId", "like", "%2"));
		// With an id of 0, saveOrUpdate inserts a new row, which brings the table to three rows.
		db.saveOrUpdate(new UserGesturePassword(0, "u3", "1478", false));
		List<UserGesturePassword> like = db.findAll(Selector.from(UserGesturePassword.class).where("gesturePassword", "like", "36%"));
		assertEquals("u2", like.get(0).getUserId());
		assertEquals(3, db.findAll(UserGesturePassword.class).size());

		// Deleting by the found object removes one of the three rows and leaves two.
		db.delete(found);
		assertEquals(2, db.findAll(UserGesturePassword.class).size());
		db.deleteAll(UserGesturePassword.class);
		assertTrue(db.findAll(UserGesturePassword.class).isEmpty());
	}

	@Test
	public void contactsAreKeptByPacket() {
		SQLiteDatabase db = MySqliteHelper.getInstance(context).getWritableDatabase();
		FuliContactsDao dao = new FuliContactsDao();
		ContentValues values = new ContentValues();
		values.put("contactsName", "Li");
		values.put("contactsPhone", "13800000000");
		values.put("contactsPacket", "family");
		// addContacts returns the new row id, which is positive on success.
		assertTrue(dao.addContacts(db, values) > 0);
		Cursor cursor = dao.getContactsByPacket(db, "family");
		assertTrue(cursor.moveToFirst());
		assertEquals("Li", cursor.getString(cursor.getColumnIndex("contactsName")));
		cursor.close();
		// The return value is the number of rows deleted; exactly one contact has this phone.
		assertEquals(1, dao.delContactsByPhone(db, "13800000000"));
	}

	@Test
	public void aMessageIsUpdatedByItsInputTime() {
		SQLiteDatabase db = MySqliteHelper.getInstance(context).getWritableDatabase();
		MessageCenterDao dao = new MessageCenterDao();
		ContentValues values = new ContentValues();
		values.put("createTime", "20261216093000");
		values.put("isRead", 0);
		assertTrue(dao.addMessage(db, values) > 0);
		ContentValues read = new ContentValues();
		read.put("isRead", 1);
		// The update matches rows by the createTime value given, and only the row just added has
		// it, so one row changes.
		assertEquals(1, dao.updateMessageByInputtime(db, "20261216093000", read));
		assertTrue(dao.getMessageByIsRead(db, "1").moveToFirst());
	}
}
