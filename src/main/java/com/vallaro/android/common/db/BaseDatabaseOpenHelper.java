/*
 * Creates and rebuilds SQLite tables from entity classes that the subclass lists, one table per
 * class named by its simple class name. Each table gets one column per declared field whose name
 * starts with a lowercase letter, excluding serialVersionUID. onCreate runs the create statement
 * for every class, and onUpgrade drops and recreates each table whenever the version changes,
 * which discards the rows stored in it.
 */
package com.vallaro.android.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseDatabaseOpenHelper extends SQLiteOpenHelper {

	public BaseDatabaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Returns the fields used as columns, in getDeclaredFields order; it returns null only for a
	 * null class.
	 */
	private List<Field> getColumnFieldListByClass(Class<?> clazz)
			throws SecurityException, NoSuchMethodException {
		List<Field> rtn = null;

		if (clazz != null) {
			Field[] fieldArray = clazz.getDeclaredFields();
			if (fieldArray != null) {
				rtn = new ArrayList<Field>();

				for (Field field : fieldArray) {
					if (field != null) {
						String fieldname = field.getName();
						if (fieldname.length() > 0) {
							char c = fieldname.charAt(0);
							if (c >= 'a' && c <= 'z'
									&& !"serialVersionUID".equals(fieldname)) {
								rtn.add(field);
							}
						}
					}
				}
			}
		}

		return rtn;
	}

	private String generateDropTableSqlFromClass(Class<?> clazz) {
		String rtn = null;

		if (clazz == null) {
			rtn = null;
		} else {
			rtn = "DROP TABLE IF EXISTS " + clazz.getSimpleName();
		}

		return rtn;
	}

	/**
	 * Column types follow the field type: String maps to VARCHAR, Date to TIMESTEMP, Integer and
	 * int to INTEGER, Float and Double to REAL, and any other type is written with no type. A
	 * class User with String name and int age gives, spacing aside, "CREATE TABLE IF NOT EXISTS
	 * User ( name VARCHAR , age INTEGER )". A class with no column fields yields null, which the
	 * callers skip.
	 */
	private String generateCreateTableSqlFromClass(Class<?> clazz) {
		String rtn = null;

		if (clazz == null) {
			rtn = null;
		} else {
			rtn = "";

			try {
				List<Field> fieldList = getColumnFieldListByClass(clazz);
				if (fieldList != null && fieldList.size() != 0) {
					rtn += " CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName();
					rtn += " ( ";
					
					int i = 0;
					for (Field field : fieldList) {
						if (i == 0) {
							rtn += " " + field.getName() + " ";
						} else {
							rtn += " , " + field.getName() + " ";
						}

						if (String.class.equals(field.getType())) {
							rtn += " VARCHAR ";
						} else if (Date.class.equals(field.getType())) {
							rtn += " TIMESTEMP ";
						} else if (Integer.class.equals(field.getType())) {
							rtn += " INTEGER ";
						}
						else if(int.class.equals(field.getType())) {
							rtn += " INTEGER ";
						}
						else if (Float.class.equals(field.getType())
								|| Double.class.equals(field.getType())) {
							rtn += " REAL ";
						}

						i++;
					}

					rtn += " ) ";
				} else {
					rtn = null;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				rtn = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				rtn = null;
			}
		}

		return rtn;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		List<Class<?>> clazzList = getEntityClassList();
		if (clazzList != null) {
			for (Class<?> clazz : clazzList) {
				String sql = generateCreateTableSqlFromClass(clazz);
				if (!TextUtils.isEmpty(sql)) {
					db.execSQL(sql);
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change, up or down, rebuilds every listed table from scratch.
		if (oldVersion != newVersion) {
			List<Class<?>> clazzList = getEntityClassList();
			if (clazzList != null) {
				for (Class<?> clazz : clazzList) {
					String sql = generateDropTableSqlFromClass(clazz);
					if (!TextUtils.isEmpty(sql)) {
						db.execSQL(sql);

						// Recreated only after the drop, so the new table takes the class's
						// current fields.
						sql = generateCreateTableSqlFromClass(clazz);
						if (!TextUtils.isEmpty(sql)) {
							db.execSQL(sql);
						}
					}
				}
			}
		}
	}

	/**
	 * The entity classes whose tables this helper manages; null means no tables are created or
	 * rebuilt.
	 */
	abstract public List<Class<?>> getEntityClassList();
}
