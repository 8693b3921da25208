/*
 * Maps value objects to rows of one SQLite table and back, with each subclass naming the table and
 * able to add columns. toValues writes the row id and the object's class name. fromCursor reverses
 * this by creating an instance of that class through reflection and then setting its id, so a
 * stored class needs a public no-argument constructor. insert, delete2 and queryAll each open the
 * database through the shared helper, and queryAll passes each row of the table to fromCursor.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.bellelor.brandphhs.vo.AtmobileObject;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class BaseDao<T extends AtmobileObject> {

    protected SQLiteOpenHelper helper;

    /**
     * Key column used for deletes and as the insert null-column hack; queryAll returns an empty
     * list if a subclass makes this null.
     */
    protected String getIdColumn() {
        return "_ID";
    }

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public T insert(T object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = toValues(object);
        // Dropping the key lets SQLite assign it, since an INTEGER PRIMARY KEY column, as
        // LogDatabaseHelper creates, takes the new row id.
        values.remove(getIdColumn());
        long ret = db.insert(getTableName(), getIdColumn(), values);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive result yields null; the
        // new row id is used only for this test.
        if (ret <= 0) {
            return null;
        }
        return object;
    }

    public int delete2(T object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has that id.
        int ret = db.delete(getTableName(), getIdColumn() + "=?",
                new String[] {String.valueOf(object.getId())});
        return ret;
    }

    public ArrayList<T> queryAll() {
        ArrayList<T> objects = new ArrayList<T>();
        if (getIdColumn() == null) {
            return objects;
        }
        String sortOrder = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        Cursor cur = null;
        try {
            // No selection, column list or sort order is given, so every row and column comes back
            // in SQLite's own order.
            cur = qb.query(db, null, null, null, null, null, sortOrder);
            if (cur != null && cur.moveToFirst()) {
                do {
                    T object = fromCursor(cur);
                    // A row whose class cannot be loaded comes back from the base fromCursor as
                    // null and is still added to the list.
                    objects.add(object);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return objects;
    }

    protected abstract String getTableName();

    protected ContentValues toValues(T object) {
        ContentValues values = new ContentValues();
        values.put("_ID", object.getId());
        values.put("_CLASS", object.getClass().getName());
        return values;
    }

    public T fromCursor(Cursor cursor) {
        T object = null;
        try {
            // The class name stored by toValues is loaded and instantiated by reflection; a
            // missing class, a missing public no-argument constructor or a missing column all end
            // in the catch, which logs the error and returns null.
            object = (T)Class.forName(cursor.getString(cursor.getColumnIndex("_CLASS"))).newInstance();
            object.setId(cursor.getLong(cursor.getColumnIndex("_ID")));
        } catch (Exception e) {
            getLogger().warn(e.toString(), e);
            object = null;
        }
        return object;
    }

    private static Logger getLogger() {
        return Logger.getLogger("AtMobileDao");
    }
}
