/*
 * Creates the APP table used by SMAppDao, opening the database through the raw Android context
 * behind an IContextable. A version upgrade drops the table and creates it again, so every stored
 * App row is lost. Downgrades are left to the platform default, which throws.
 */
package com.hp.smartmobile.persistance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hp.smartmobile.IContextable;

public class SMSQLiteOpenHelper extends SQLiteOpenHelper {
	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	public SMSQLiteOpenHelper(IContextable context, String name, int version) {
		super((Context) context.getRawContext(), name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names here must match the strings used in SMAppDao.
		String sql = "CREATE TABLE APP (" + "ID TEXT PRIMARY KEY," + "LABEL TEXT," + "LANG TEXT," + "VERSION TEXT,"
				+ "PATH TEXT," + "DESC TEXT," + "ICON TEXT," + "CATEGORY TEXT," + "STATUS INTEGER,"
				+ "UPDATE_TIME INTEGER," + "EXTENDS TEXT" + ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE APP";
		db.execSQL(sql);
		this.onCreate(db);
	}

}
