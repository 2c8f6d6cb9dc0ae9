/*
 * Database task that inserts a row into the "st" table through the CoreManager database helper
 * instead of the inherited database field, then notifies StatisticsManager.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreManager;
import com.igexin.push.db.DbTask;

public class StatisticsInsertTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final StatisticsManager owner;
    public final ContentValues values;

    public StatisticsInsertTask(StatisticsManager owner, ContentValues values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void execute() {
        CoreManager.getInstance().getDbHelper().insert("st", values);
        // Runs only after the insert call returns, so afterInsert sees the new row.
        StatisticsManager.afterInsert(owner);
    }
}
