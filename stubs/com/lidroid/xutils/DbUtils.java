// Stands for xUtils 2 (com.lidroid.xutils) DbUtils: the app's local object store, on Android's
// SQLite (android.database.sqlite). Each entity class gets a table named after the class
// ("a.b.C" -> "a_b_C"), made on first use, with a column for each of its fields of a plain type
// (numbers, boolean, char, String, Date, byte[]; static and transient fields left out). A field
// named "id" (else "_id") is the key; an int or long key is numbered by SQLite on save and set
// back into the entity. Values always go to SQLite as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** One store per database file, as every create() with the same name shares it. */
	private static final Map<String, DbUtils> STORES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db", 1, null);
	}

	/**
	 * Opens (or makes) the database file; when its stored version differs from dbVersion the
	 * listener is told (for an existing file) and the new version is stored.
	 */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = STORES.get(path);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null));
			STORES.put(path, db);
		}
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
		Table table = Table.of(entityType);
		if (createdTables.contains(table.name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (Field f : table.columns) {
			if (sql.charAt(sql.length() - 1) != '(') {
				sql.append(", ");
			}
			sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			if (f == table.id) {
				sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		try {
			database.execSQL(sql.append(')').toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
		createdTables.add(table.name);
	}

	/** Adds the entity as a new row (an int/long key is left to SQLite and set back). */
	public void save(Object entity) throws DbException {
		Table table = prepare(entity.getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field f : table.columns) {
			if (f == table.id && table.autoId) {
				continue;
			}
			names.append(names.length() == 0 ? "" : ", ").append(quote(f.getName()));
			marks.append(marks.length() == 0 ? "?" : ", ?");
			args.add(columnValue(f, entity));
		}
		long rowId = execute("INSERT INTO " + quote(table.name) + " (" + names + ") VALUES (" + marks + ")", args, true);
		if (table.autoId) {
			try {
				table.id.set(entity, table.id.getType() == long.class || table.id.getType() == Long.class
						? (Object) rowId : (Object) (int) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	/** Updates the entity's row when its key is set and in the table, else saves it. */
	public void saveOrUpdate(Object entity) throws DbException {
		Table table = prepare(entity.getClass());
		Object key = table.id == null ? null : columnValue(table.id, entity);
		boolean keySet = key != null && !(table.autoId && ((Number) key).longValue() == 0);
		if (keySet && DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM " + quote(table.name)
				+ " WHERE " + quote(table.id.getName()) + " = ?", new String[] { String.valueOf(key) }) > 0) {
			List<Object> args = new ArrayList<Object>();
			args.add(key);
			update(table, entity, quote(table.id.getName()) + " = ?", args);
		} else {
			save(entity);
		}
	}

	/** Writes the entity's values (all but the key) into every row that the condition matches. */
	public void update(Object entity, WhereBuilder where) throws DbException {
		List<Object> args = new ArrayList<Object>();
		args.add(where.getValue());
		update(prepare(entity.getClass()), entity, where.getWhereClause(), args);
	}

	private void update(Table table, Object entity, String where, List<Object> whereArgs) throws DbException {
		StringBuilder sets = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field f : table.columns) {
			if (f != table.id) {
				sets.append(sets.length() == 0 ? "" : ", ").append(quote(f.getName())).append(" = ?");
				args.add(columnValue(f, entity));
			}
		}
		args.addAll(whereArgs);
		execute("UPDATE " + quote(table.name) + " SET " + sets + " WHERE " + where, args, false);
	}

	/** Removes the entity's row, found by its key. */
	public void delete(Object entity) throws DbException {
		Table table = prepare(entity.getClass());
		if (table.id == null) {
			throw new DbException(entity.getClass().getName() + " has no id field");
		}
		List<Object> args = new ArrayList<Object>();
		args.add(columnValue(table.id, entity));
		execute("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.getName()) + " = ?", args, false);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		Table table = prepare(entityType);
		execute("DELETE FROM " + quote(table.name), new ArrayList<Object>(), false);
	}

	/** Every row of the entity's table (an empty list when there is none). */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	/** The first row that the selector matches, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = query(selector, " LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Table table = prepare(selector.getEntityType());
		String sql = "SELECT * FROM " + quote(table.name);
		String[] args = null;
		WhereBuilder where = selector.getWhereBuilder();
		if (where != null) {
			sql += " WHERE " + where.getWhereClause();
			args = new String[] { String.valueOf(plainValue(where.getValue())) };
		}
		List<T> rows = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql + limit, args);
			Constructor<?> make = selector.getEntityType().getDeclaredConstructor();
			make.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = make.newInstance();
				for (Field f : table.columns) {
					int i = cursor.getColumnIndex(f.getName());
					if (i >= 0 && !cursor.isNull(i)) {
						f.set(entity, read(cursor, i, f.getType()));
					}
				}
				rows.add((T) entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	private Table prepare(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		return Table.of(entityType);
	}

	/** Runs one statement with its values bound; for an insert returns the new row id. */
	private long execute(String sql, List<Object> args, boolean insert) throws DbException {
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement(sql);
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
			}
			return insert ? statement.executeInsert() : statement.executeUpdateDelete();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	private static Object columnValue(Field f, Object entity) throws DbException {
		try {
			return plainValue(f.get(entity));
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The value as SQLite keeps it: booleans as 1/0, dates as milliseconds, chars as text. */
	private static Object plainValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return value;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) c.getInt(i);
		} else if (t == char.class || t == Character.class) {
			return c.getString(i).charAt(0);
		} else if (t == Date.class) {
			return new Date(c.getLong(i));
		}
		return c.getBlob(i);
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		} else if (t == byte[].class) {
			return "BLOB";
		}
		return "INTEGER";
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	/** The table of an entity class: its name, stored fields and key. */
	private static final class Table {
		private static final Set<Class<?>> PLAIN = new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(
				int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class,
				Byte.class, boolean.class, Boolean.class, float.class, Float.class, double.class,
				Double.class, char.class, Character.class, String.class, Date.class, byte[].class));

		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		boolean autoId;

		private Table(Class<?> type) {
			name = type.getName().replace('.', '_');
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
							&& PLAIN.contains(f.getType())) {
						f.setAccessible(true);
						columns.add(f);
					}
				}
			}
			for (String key : new String[] { "id", "_id" }) {
				for (Field f : columns) {
					if (id == null && f.getName().equals(key)) {
						id = f;
					}
				}
			}
			Class<?> t = id == null ? null : id.getType();
			autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}

		static Table of(Class<?> type) {
			return new Table(type);
		}
	}
}
