/*
 * Marks the App entity type for the generic BaseDao storage layer.
 */
package com.hp.smartmobile.persistance;

import com.hp.smartmobile.domain.App;

public abstract class AppDao extends BaseDao<App> {

    public AppDao(SMSQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

}
