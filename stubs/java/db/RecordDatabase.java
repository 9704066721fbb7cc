// Stand-in for an outside database library that no registry serves: a small SQLite store that keeps
// plain objects in one table per class, written from the app's calls.
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import dbexception.DatabaseException;

/**
 * The table of a class is its full name with dots as underscores; its columns are the class's own
 * non-static fields, where a field named id is the auto-numbered key.
 */
public class RecordDatabase {
	private final SQLiteOpenHelper helper;

	private RecordDatabase(Context context, String name) {
		helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static RecordDatabase open(Context context, String name) {
		return new RecordDatabase(context, name);
	}

	public void createTable(Class<?> type) throws DatabaseException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(field.getName());
			if ("id".equals(field.getName())) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(isInteger(field.getType()) ? " INTEGER" : " TEXT");
			}
		}
		try {
			helper.getWritableDatabase().execSQL(sql.append(")").toString());
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/** Stores the object's field values as one new row; an id of 0 or null is left to the database. */
	public void insert(Object record) throws DatabaseException {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(record.getClass())) {
				Object value = field.get(record);
				if ("id".equals(field.getName()) && (value == null || ((Number) value).longValue() == 0)) {
					continue;
				}
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Number && isInteger(field.getType())) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			helper.getWritableDatabase().insertOrThrow(tableName(record.getClass()), null, values);
		} catch (IllegalAccessException e) {
			throw new DatabaseException(e);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public Cursor rawQuery(String sql) throws DatabaseException {
		try {
			return helper.getReadableDatabase().rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void clearTable(Class<?> type) throws DatabaseException {
		try {
			helper.getWritableDatabase().delete(tableName(type), null, null);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
				|| type == Integer.class || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class;
	}
}
