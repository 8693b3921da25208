/*
 * Opens the version 1 log database and creates the LOG table, whose columns are the ones
 * LocalLogDao reads and writes.
 */
package app.logdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    public LogDatabaseHelper(Context context) {
        super(context, "logatmobile.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Declaring _ID as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert that omits
        // it gets a fresh key.
        sqLiteDatabase.execSQL("CREATE TABLE LOG (_ID INTEGER PRIMARY KEY, _CLASS TEXT, " +
                "log_dest TEXT, log_string TEXT, log_time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
