/*
 * Database task that encrypts a string through ConfigDataManager.encrypt and stores it under one
 * of two keys chosen by a flag.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class ConditionalReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;
    public final boolean flag;
    public final String value;

    public ConditionalReportTask(ConfigDataManager owner, boolean flag, String value) {
        this.owner = owner;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public void execute() {
        // The flag selects key 50 when true and key 49 when false, and the same encrypted value
        // goes to whichever is chosen.
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, flag ? 50 : 49, ConfigDataManager.encrypt(owner, value));
    }
}
