/*
 * Database task that encrypts the given string through ConfigDataManager.encrypt and stores it
 * under key 22.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.db.DbTask;

public class PayloadReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;
    public final String value;

    public PayloadReportTask(ConfigDataManager owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 22, ConfigDataManager.encrypt(owner, value));
    }
}
