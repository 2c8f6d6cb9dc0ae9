/*
 * Database task that stores String.valueOf(CoreState.sdkVersionCode) under key 32 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;

public class SdkVersionReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public SdkVersionReportTask(ConfigDataManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 32, String.valueOf(CoreState.sdkVersionCode));
    }
}
