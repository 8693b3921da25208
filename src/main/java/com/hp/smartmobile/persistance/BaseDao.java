package com.hp.smartmobile.persistance;

import java.util.List;

/**
 * Base of the framework's table DAOs on its SQLite helper.
 */
public abstract class BaseDao<T> {
	protected SMSQLiteOpenHelper dbHelper;

	public BaseDao(SMSQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public abstract T findById(Object id);

	public abstract long insert(T object);

	public abstract long update(T object);

	public abstract long remove(T object);

	public abstract List<T> findAll();
}
