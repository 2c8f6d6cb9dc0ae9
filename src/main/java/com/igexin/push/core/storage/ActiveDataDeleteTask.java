/*
 * Database task that deletes rows from the "at" table whose create_time is in the comma-separated
 * list built by ActiveDataManager.removeUploadedData.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class ActiveDataDeleteTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ActiveDataManager owner;
    public final StringBuilder builder;

    public ActiveDataDeleteTask(ActiveDataManager owner, StringBuilder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void execute() {
        // The builder's text goes straight into the IN clause, so "12,34" becomes create_time in
        // (12,34).
        database.delete("at", "create_time" + " in " + "(" + builder.toString() + ")", null);
    }
}
