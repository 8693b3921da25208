/*
 * Stores LocalLog entries in the LOG table by adding the destination, text and time columns to the
 * base id and class columns, both when writing and when reading.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellelor.brandphhs.vo.LocalLog;

public class LocalLogDao extends BaseDao<LocalLog> {
    @Override
    public LocalLog fromCursor(Cursor cursor) {
        // Routing the base override to readLog makes the inherited queryAll return LocalLog
        // objects with their log fields filled.
        return readLog(cursor);
    }

    @Override
    protected ContentValues toValues(LocalLog object) {
        return toLogValues((LocalLog)object);
    }

    public LocalLogDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    protected String getTableName() {
        return "LOG";
    }

    protected ContentValues toLogValues(LocalLog local) {
        ContentValues values = super.toValues(local);
        values.put("log_dest", local.getLogDest());
        values.put("log_string", local.getLogString());
        values.put("log_time", local.getLogTime());
        return values;
    }

    public LocalLog readLog(Cursor cursor) {
        // The base step creates the object from _CLASS and sets its id before the log fields are
        // copied from their columns.
        LocalLog log = super.fromCursor(cursor);
        log.setLogDest(cursor.getString(cursor.getColumnIndex("log_dest")));
        log.setLogString(cursor.getString(cursor.getColumnIndex("log_string")));
        log.setLogTime(cursor.getLong(cursor.getColumnIndex("log_time")));
        return log;
    }
}
