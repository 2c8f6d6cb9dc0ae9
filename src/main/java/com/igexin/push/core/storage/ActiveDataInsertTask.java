/*
 * Database task that inserts one row into the "at" table from the ContentValues given to the
 * DbTask constructor.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class ActiveDataInsertTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ActiveDataManager owner;

    public ActiveDataInsertTask(ActiveDataManager owner, ContentValues values) {
        super(values);
        this.owner = owner;
    }

    @Override
    public void execute() {
        // contentValues is the inherited field filled by super(values), and no null-column hack is
        // passed.
        database.insert("at", null, contentValues);
    }
}
