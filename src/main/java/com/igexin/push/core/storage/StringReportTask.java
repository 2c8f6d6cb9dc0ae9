/*
 * Database task that stores the given string unchanged under key 52 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class StringReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;
    public final String value;

    public StringReportTask(ConfigDataManager owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 52, value);
    }
}
