/*
 * Database task that stores String.valueOf(CoreState.sdkBuildNumber) under key 8 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;

public class SdkBuildReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public SdkBuildReportTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 8, String.valueOf(CoreState.sdkBuildNumber));
    }
}
