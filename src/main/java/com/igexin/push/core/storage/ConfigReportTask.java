/*
 * Database task that stores CoreState.configInfo unchanged under key 46 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;

public class ConfigReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public ConfigReportTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 46, CoreState.configInfo);
    }

}
