/*
 * Database task that stores the flag as the text "true" or "false" under key 40 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class BooleanReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;
    public final boolean flag;

    public BooleanReportTask(ConfigDataManager owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 40, String.valueOf(flag));
    }
}
