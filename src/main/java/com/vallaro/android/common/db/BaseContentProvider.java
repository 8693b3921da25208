/*
 * Routes ContentProvider query, insert, update and delete calls to SQLite databases that the
 * subclass supplies, using the Uri's last path segment as the table name. Each call returns null,
 * or -1 for counts, when the uri or the database is null.
 */
package com.vallaro.android.common.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class BaseContentProvider extends ContentProvider
{
	@Override
	public abstract boolean onCreate();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		SQLiteDatabase database = getReadableDatebase();
		Cursor rtn = null;

		if(uri != null && database != null)
		{
			// No group-by or having clause is applied; only the selection and sort order come from
			// the caller.
			rtn = database.query(table(uri), projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		
		return rtn;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase database = getWriteableDatabase();
		Uri rtn = null;

		if(uri != null && database != null)
		{
			// SQLiteDatabase.insert returns -1 on failure, in which case null is returned;
			// otherwise the new row id is appended to the uri, so id 5 adds a final "/5" segment.
			long id = database.insert(table(uri), null, values);
			if(id != -1)
			{
				rtn = ContentUris.withAppendedId(uri, id);
			}
		}

		return rtn;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase database = getWriteableDatabase();
		int rtn = -1;

		if(uri != null && database != null)
		{
			rtn = database.delete(table(uri), selection, selectionArgs);
		}
		
		return rtn;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		SQLiteDatabase database = getWriteableDatabase();
		int rtn = -1;

		if(uri != null && database != null)
		{
			rtn = database.update(table(uri), values, selection, selectionArgs);
		}
		
		return rtn;
	}
	
	// The table the uri's last segment names, quoted as an identifier so that it stays one name
	private static String table(Uri uri)
	{
		// Embedded double quotes are doubled, so a segment my"t becomes "my""t".
		return "\"" + uri.getLastPathSegment().replace("\"", "\"\"") + "\"";
	}

	/**
	 * Subclasses supply the databases; returning null makes every operation return its empty
	 * result.
	 */
	public abstract SQLiteDatabase getReadableDatebase();

	public abstract SQLiteDatabase getWriteableDatabase();
}
