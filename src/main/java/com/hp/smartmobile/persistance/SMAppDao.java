/*
 * Stores App objects in the SQLite table APP through the helper held by the base class, with one
 * column per App field. The free-form EXTENDS data is kept as a JSON string. findById and findAll
 * rebuild App objects from cursor rows and close their cursors in finally blocks. insert, update
 * and remove each open a writable database and return SQLite's own result count or row id.
 */
package com.hp.smartmobile.persistance;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hp.smartmobile.domain.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SMAppDao extends AppDao {

    private static final String TAG = "SMAppDao";

    public SMAppDao(SMSQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns null when no row has this ID. The id is set from the argument's toString(), so a
     * non-String key works as long as its text equals the stored ID.
     */
    @Override
    public App findById(Object appId) {
        Cursor c = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            c = db.query("APP", null, "ID=?",
                    new String[] { appId.toString() }, null, null, null);
            if (c == null) {
                return null;
            }
            if (c.moveToFirst() == false) {
                return null;
            }
            App mobiApp = new App();
            mobiApp.setId(appId.toString());
            mobiApp.setLabel(c.getString(c.getColumnIndex("LABEL")));
            mobiApp.setLang(c.getString(c.getColumnIndex("LANG")));
            mobiApp.setVersion(c
                    .getString(c.getColumnIndex("VERSION")));
            mobiApp.setPath(c.getString(c.getColumnIndex("PATH")));
            mobiApp.setDescription(c.getString(c.getColumnIndex("DESC")));
            mobiApp.setIcon(c.getString(c.getColumnIndex("ICON")));
            mobiApp.setCategory(c
                    .getString(c.getColumnIndex("CATEGORY")));
            mobiApp.setStatus(c.getInt(c.getColumnIndex("STATUS")));
            mobiApp.setUpdateTime(c.getLong(c
                    .getColumnIndex("UPDATE_TIME")));

            // A null or empty EXTENDS leaves jsonExtends unset. Malformed JSON is logged and also
            // leaves it unset, while the rest of the App is still returned.
            String json_extends = c.getString(c
                    .getColumnIndex("EXTENDS"));
            if (!TextUtils.isEmpty(json_extends)) {
                try {
                    JSONObject json_ext = new JSONObject(json_extends);
                    mobiApp.setJsonExtends(json_ext);
                } catch (JSONException e) {
                    getLogger().error("findById jsonExtends error", e);
                }
            }
            return mobiApp;
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row, for example on a duplicate ID,
     * which is the primary key. EXTENDS is left out when jsonExtends is null, so the column stays
     * NULL.
     */
    @Override
    public long insert(App mobiApp) {
        ContentValues values = new ContentValues();
        values.put("ID", mobiApp.getId());
        values.put("LABEL", mobiApp.getLabel());
        values.put("LANG", mobiApp.getLang());
        values.put("VERSION", mobiApp.getVersion());
        values.put("PATH", mobiApp.getPath());
        values.put("DESC", mobiApp.getDescription());
        values.put("ICON", mobiApp.getIcon());
        values.put("CATEGORY", mobiApp.getCategory());
        values.put("STATUS", mobiApp.getStatus());
        values.put("UPDATE_TIME", mobiApp.getUpdateTime());
        if (mobiApp.getJsonExtends() != null) {
            values.put("EXTENDS", mobiApp.getJsonExtends().toString());
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return db.insert("APP", null, values);
    }

    /**
     * ID is used only in the WHERE clause and is never changed. The return value is the number of
     * rows changed, which is 0 for an unknown ID. A null jsonExtends leaves the stored EXTENDS
     * value as it was, rather than clearing it.
     */
    @Override
    public long update(App mobiApp) {
        ContentValues values = new ContentValues();
        values.put("LABEL", mobiApp.getLabel());
        values.put("LANG", mobiApp.getLang());
        values.put("VERSION", mobiApp.getVersion());
        values.put("PATH", mobiApp.getPath());
        values.put("DESC", mobiApp.getDescription());
        values.put("ICON", mobiApp.getIcon());
        values.put("CATEGORY", mobiApp.getCategory());
        values.put("STATUS", mobiApp.getStatus());
        values.put("UPDATE_TIME", mobiApp.getUpdateTime());
        if (mobiApp.getJsonExtends() != null) {
            values.put("EXTENDS", mobiApp.getJsonExtends().toString());
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return db.update("APP", values, "ID=?",
                new String[] { mobiApp.getId() });
    }

    /**
     * Only the App's id is used. The return value is the number of rows deleted, 0 or 1.
     */
    @Override
    public long remove(App mobiApp) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return db.delete("APP", "ID=?",
                new String[] { mobiApp.getId() });
    }

    @Override
    public List<App> findAll() {
        List<App> apps = new ArrayList<App>();

        Cursor c = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            c = db.query("APP", null, null, null, null, null, null);
            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // table gives an empty list.
            while (c.moveToNext()) {
                App mobiApp = new App();
                mobiApp.setId(c.getString(c.getColumnIndex("ID")));
                mobiApp.setLabel(c.getString(c.getColumnIndex("LABEL")));
                mobiApp.setLang(c.getString(c.getColumnIndex("LANG")));
                mobiApp.setVersion(c.getString(c
                        .getColumnIndex("VERSION")));
                mobiApp.setPath(c.getString(c.getColumnIndex("PATH")));
                mobiApp.setDescription(c.getString(c
                        .getColumnIndex("DESC")));
                mobiApp.setIcon(c.getString(c.getColumnIndex("ICON")));
                mobiApp.setCategory(c.getString(c
                        .getColumnIndex("CATEGORY")));
                mobiApp.setStatus(c.getInt(c.getColumnIndex("STATUS")));
                mobiApp.setUpdateTime(c.getLong(c
                        .getColumnIndex("UPDATE_TIME")));

                String json_extends = c.getString(c
                        .getColumnIndex("EXTENDS"));
                if (!TextUtils.isEmpty(json_extends)) {
                    try {
                        JSONObject json_ext = new JSONObject(json_extends);
                        mobiApp.setJsonExtends(json_ext);
                    } catch (JSONException e) {
                        getLogger().error("getAllMobiApp jsonExtends error", e);
                    }
                }

                apps.add(mobiApp);
            }

            return apps;
        } finally {
            if (c != null)
                c.close();
        }
    }

    public Logger getLogger() {
        return Logger.getLogger(TAG);
    }

}
