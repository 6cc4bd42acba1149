/*
 * Keeps one shared instance per application context and opens a new one when the context differs
 * or the database is closed. Each public call first runs checkTable, which issues CREATE TABLE IF
 * NOT EXISTS once per table name for that instance, so an existing table is never altered. Rows
 * are written and read field by field through reflection: booleans go in as 1 or 0 and Dates as
 * epoch milliseconds, and both come back the same way. update and delete find their row by the
 * string form of the id field.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (net.tsz.afinal), a library no registry serves: stores plain
 * objects in SQLite. As in afinal, a class maps to the table named after its full class name with
 * dots replaced by underscores; each field of a basic type (String, numbers, boolean, Date) is a
 * column named like the field; the field "id" (or "_id") is the primary key, auto-incremented
 * when it is a number. Tables are created on first use.
 */
public class FinalDb {

	private static final String DB_NAME = "afinal.db";

	private static FinalDb instance;

	private Context appContext;
	private SQLiteDatabase db;
	private Set<String> checkedTables = new HashSet<String>();

	private FinalDb(Context appContext) {
		this.appContext = appContext;
		db = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/** Opens the app's default database (afinal.db). */
	public static synchronized FinalDb create(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.appContext != appContext || !instance.db.isOpen()) {
			instance = new FinalDb(appContext);
		}
		return instance;
	}

	/** Inserts the object as a new row; a numeric primary key gets the new row's id. */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = getIdField(clazz);
		ContentValues values = new ContentValues();
		for (Field field : getColumnFields(clazz)) {
			if (field.equals(idField) && isNumber(field.getType())) {
				continue;
			}
			putValue(values, field, entity);
		}
		long rowId = db.insert(getTableName(clazz), null, values);
		if (rowId != -1 && idField != null && isNumber(idField.getType())) {
			try {
				Class<?> type = idField.getType();
				if (type == int.class || type == Integer.class) {
					idField.set(entity, (int) rowId);
				} else if (type == long.class || type == Long.class) {
					idField.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/** Writes every column of the object to the row with its primary key. */
	public void update(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = getIdField(clazz);
		ContentValues values = new ContentValues();
		for (Field field : getColumnFields(clazz)) {
			if (!field.equals(idField)) {
				putValue(values, field, entity);
			}
		}
		db.update(getTableName(clazz), values, idField.getName() + "=?", new String[] { idValue(idField, entity) });
	}

	/** Deletes the row with the object's primary key. */
	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = getIdField(clazz);
		db.delete(getTableName(clazz), idField.getName() + "=?", new String[] { idValue(idField, entity) });
	}

	/** Returns the rows matching the SQL where clause (all rows when it is empty), never null. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		String sql = "SELECT * FROM " + getTableName(clazz);
		if (strWhere != null && strWhere.trim().length() > 0) {
			sql += " WHERE " + strWhere;
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			List<Field> fields = getColumnFields(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index != -1) {
						readValue(cursor, index, field, entity);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException("FinalDb: cannot read " + clazz.getName(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void checkTable(Class<?> clazz) {
		String table = getTableName(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		Field idField = getIdField(clazz);
		if (idField == null) {
			throw new RuntimeException("FinalDb: " + clazz.getName() + " has no id or _id field");
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		if (isNumber(idField.getType())) {
			sql.append(idField.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		} else {
			sql.append(idField.getName()).append(" TEXT PRIMARY KEY");
		}
		for (Field field : getColumnFields(clazz)) {
			if (!field.equals(idField)) {
				sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
			}
		}
		sql.append(")");
		db.execSQL(sql.toString());
		checkedTables.add(table);
	}

	private static String getTableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static Field getIdField(Class<?> clazz) {
		Field underscoreId = null;
		for (Field field : getColumnFields(clazz)) {
			if (field.getName().equals("id")) {
				return field;
			}
			if (field.getName().equals("_id")) {
				underscoreId = field;
			}
		}
		return underscoreId;
	}

	/** The instance fields of basic types, of the class and its superclasses. */
	private static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| columnType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isNumber(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
				|| type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static String idValue(Field idField, Object entity) {
		try {
			return String.valueOf(idField.get(entity));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void putValue(ContentValues values, Field field, Object entity) {
		try {
			Object value = field.get(entity);
			String name = field.getName();
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Date) {
				values.put(name, ((Date) value).getTime());
			} else if (value instanceof Double || value instanceof Float) {
				values.put(name, ((Number) value).doubleValue());
			} else {
				values.put(name, ((Number) value).longValue());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void readValue(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == Date.class) {
			field.set(entity, new Date(cursor.getLong(index)));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		}
	}
}
