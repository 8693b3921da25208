/*
 * An Android open helper that creates no tables and does nothing on upgrade. On a downgrade it
 * logs an info line and then defers to the platform default, which throws.
 */
package com.hp.smartmobile.persistance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class YumDBopenhelper extends SQLiteOpenHelper {
	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 Log.i("devtag", "#############数据库降级了##############：" );
		super.onDowngrade(db, oldVersion, newVersion);
	}

	public YumDBopenhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
