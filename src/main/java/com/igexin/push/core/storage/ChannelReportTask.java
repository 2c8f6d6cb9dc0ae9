/*
 * Database task that writes String.valueOf(CoreState.channelId) under key 6 through
 * ConfigDataManager.saveValue.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;

public class ChannelReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public ChannelReportTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 6, String.valueOf(CoreState.channelId));
    }
}
