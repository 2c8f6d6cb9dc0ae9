/*
 * Database task that writes the device id under key 2 as plain text, and the session id under key
 * 1 and the registration id under key 20 through ConfigDataManager.encrypt.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;

public class InitReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public InitReportTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 2, CoreState.deviceId);
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 1, ConfigDataManager.encrypt(owner, String.valueOf(CoreState.sessionId)));
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 20, ConfigDataManager.encrypt(owner, CoreState.registrationId));
        // Called only after all three saves have returned, so the owner's hook runs once the
        // values are written.
        ConfigDataManager.onValuesSaved(owner);
    }
}
