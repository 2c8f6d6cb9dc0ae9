/*
 * Database task that saves CoreState.deviceId under key 2 and then checks the identifier from
 * IdentifierUtils.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.IdentifierUtils;

public class DeviceCheckTask extends DbTask {

    public static PatchRedirect patch$Redirect;
    public final ConfigDataManager owner;

    public DeviceCheckTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // The device id is saved before the identifier check, so it is stored even when a refresh
        // follows. For example, a four-character identifier triggers a refresh, while a
        // six-character one is kept.
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 2, CoreState.deviceId);
        String chargeSsid = IdentifierUtils.getIdentifier();

        // Regenerate the identifier when it is missing or too short
        if (chargeSsid == null || chargeSsid.length() <= 5) {
            IdentifierUtils.refreshIdentifier();
        }
    }
}
