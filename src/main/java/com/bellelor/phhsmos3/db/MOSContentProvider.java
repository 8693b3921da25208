/*
 * Backs the app's content provider with a SQLite helper for database mos.db at version 1.
 * DownloadEntity is the only entity class listed. The base provider reaches the database through
 * the two getters.
 */
package com.bellelor.phhsmos3.db;

import android.database.sqlite.SQLiteDatabase;

import com.vallaro.android.common.db.BaseContentProvider;
import com.vallaro.android.common.db.BaseDatabaseOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The app's entity store: one table per entity class (its simple name), in the database mos.db.
 */
public class MOSContentProvider extends BaseContentProvider {

    private BaseDatabaseOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The helper is made in onCreate, so both getters need onCreate to have run first.
        // Returning true tells Android the provider loaded.
        mHelper = new BaseDatabaseOpenHelper(getContext(), "mos.db", null, 1) {
            @Override
            public List<Class<?>> getEntityClassList() {
                return Arrays.<Class<?>>asList(DownloadEntity.class);
            }
        };
        return true;
    }

    @Override
    public SQLiteDatabase getReadableDatebase() {
        return mHelper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWriteableDatabase() {
        return mHelper.getWritableDatabase();
    }
}
