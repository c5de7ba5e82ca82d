// Small working replacement for xUtils' DbUtils: a table per entity class in an
// android.database.sqlite database, mapped from the class's declared fields.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entities in one database file. The table of a class is named after its simple name and
 * is created on first use. The {@code int id} field is the INTEGER PRIMARY KEY AUTOINCREMENT
 * column; every other non-static, non-transient declared field is a column of the same name
 * (String as TEXT, int, long and boolean as INTEGER).
 */
public class DbUtils {

	private static final String DEFAULT_DB_NAME = "default.db";
	private static final String ID = "id";

	/** One instance per database file, so every caller shares one open connection. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens the app's default database.
	 */
	public static DbUtils create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	/**
	 * Opens (creating it if needed) the database file dbName in the app's database directory.
	 */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = INSTANCES.get(path);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, db);
		}
		return db;
	}

	/**
	 * Returns every row of the entity's table in id order; an empty list when there is none.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<Field> columns = columnsOf(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// The table is created when missing, so a class never stored gives an empty list;
			// xUtils' findAll gives null when the table does not exist.
			ensureTable(entityType);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			cursor = database.query(quote(entityType.getSimpleName()), null, null, null, null, null, ID);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : columns) {
					readColumn(cursor, field, entity);
				}
				result.add(entity);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Inserts the entity as a new row and sets the id it was given back on the entity.
	 */
	public void save(Object entity) throws DbException {
		List<Field> columns = valueColumns(entity.getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Field field : columns) {
			if (names.length() > 0) {
				names.append(',');
				marks.append(',');
			}
			names.append(quote(field.getName()));
			marks.append('?');
		}
		String sql = "INSERT INTO " + quote(entity.getClass().getSimpleName())
				+ " (" + names + ") VALUES (" + marks + ")";
		long id = write(entity, sql, columns, true);
		try {
			// save sets the generated id back itself; in xUtils only saveBindingId does that, and
			// save leaves the entity's id as it was.
			idField(entity.getClass()).setInt(entity, (int) id);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Writes the entity's fields to the row with its id (the callers pass no column names).
	 */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		// updateColumnNames is ignored and every column but id is written, where xUtils' update
		// writes only the named columns when names are given.
		List<Field> columns = valueColumns(entity.getClass());
		StringBuilder sets = new StringBuilder();
		for (Field field : columns) {
			if (sets.length() > 0) {
				sets.append(',');
			}
			sets.append(quote(field.getName())).append("=?");
		}
		String sql = "UPDATE " + quote(entity.getClass().getSimpleName()) + " SET " + sets
				+ " WHERE " + ID + "=?";
		write(entity, sql, columns, false);
	}

	/**
	 * Deletes the row with the entity's id.
	 */
	public void delete(Object entity) throws DbException {
		try {
			ensureTable(entity.getClass());
			String id = String.valueOf(idField(entity.getClass()).getInt(entity));
			database.delete(quote(entity.getClass().getSimpleName()), ID + "=?", new String[] { id });
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Deletes every row of the entity's table.
	 */
	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			ensureTable(entityType);
			database.delete(quote(entityType.getSimpleName()), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Runs an INSERT or an UPDATE of the entity: the columns' values are bound to parameters 1..n
	 * (booleans as 1 or 0) and, for an UPDATE, the entity's id to the last one. Returns the new
	 * row's id for an INSERT.
	 */
	private long write(Object entity, String sql, List<Field> columns, boolean insert) throws DbException {
		try {
			ensureTable(entity.getClass());
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				for (int i = 0; i < columns.size(); i++) {
					DatabaseUtils.bindObjectToProgram(statement, i + 1, columns.get(i).get(entity));
				}
				if (insert) {
					return statement.executeInsert();
				}
				statement.bindLong(columns.size() + 1, idField(entity.getClass()).getInt(entity));
				return statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private synchronized void ensureTable(Class<?> entityType) throws DbException {
		if (createdTables.contains(entityType)) {
			return;
		}
		List<Field> columns = columnsOf(entityType);
		// The table takes the class's simple name; xUtils, without a @Table annotation, names it
		// after the full class name with dots turned into underscores.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(quote(entityType.getSimpleName())).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			Field field = columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(field.getName())).append(' ');
			if (ID.equals(field.getName())) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(field.getType()));
			}
		}
		database.execSQL(sql.append(')').toString());
		createdTables.add(entityType);
	}

	/**
	 * The mapped fields of the class, id included, made accessible.
	 */
	private static List<Field> columnsOf(Class<?> entityType) throws DbException {
		List<Field> columns = new ArrayList<Field>();
		boolean hasId = false;
		for (Field field : entityType.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
				continue;
			}
			// Only an int field named id is the key; xUtils also takes a field marked @Id or one
			// named _id.
			if (ID.equals(field.getName())) {
				if (field.getType() != int.class) {
					throw new DbException(entityType.getSimpleName() + ".id is not an int");
				}
				hasId = true;
			}
			field.setAccessible(true);
			columns.add(field);
		}
		if (!hasId) {
			throw new DbException(entityType.getSimpleName() + " has no int id field");
		}
		return columns;
	}

	/**
	 * The columns a write sets: all but id.
	 */
	private static List<Field> valueColumns(Class<?> entityType) throws DbException {
		List<Field> columns = new ArrayList<Field>();
		for (Field field : columnsOf(entityType)) {
			if (!ID.equals(field.getName())) {
				columns.add(field);
			}
		}
		return columns;
	}

	private static Field idField(Class<?> entityType) throws DbException {
		for (Field field : columnsOf(entityType)) {
			if (ID.equals(field.getName())) {
				return field;
			}
		}
		throw new DbException(entityType.getSimpleName() + " has no int id field");
	}

	private static String sqlType(Class<?> type) {
		return type == String.class ? "TEXT" : "INTEGER";
	}

	private static void readColumn(Cursor cursor, Field field, Object entity) throws IllegalAccessException {
		int index = cursor.getColumnIndex(field.getName());
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class) {
			field.set(entity, cursor.getLong(index));
		} else {
			field.set(entity, cursor.getInt(index) != 0);
		}
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
