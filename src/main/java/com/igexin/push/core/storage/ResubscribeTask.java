/*
 * Stores the session id under key 1 and the registration id under key 20, both encrypted, and then
 * also hands both to IdStore with the application context. The database writes come first and the
 * IdStore saves second.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.identity.IdStore;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;

public class ResubscribeTask extends DbTask {

    public static PatchRedirect patch$Redirect;
    public final ConfigDataManager owner;

    public ResubscribeTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // The session id is turned to text, converted to default-charset bytes and encrypted with
        // EncryptUtils directly, while key 20 goes through ConfigDataManager.encrypt.
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 1, EncryptUtils.getBytesEncrypted(String.valueOf(CoreState.sessionId).getBytes()));
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 20, ConfigDataManager.encrypt(owner, CoreState.registrationId));
        // Keeps a second copy of the same two ids in IdStore, saved after the database rows.
        IdStore.getInstance().saveRegistrationId(CoreState.appContext, CoreState.registrationId);
        IdStore.getInstance().saveSessionId(CoreState.appContext, CoreState.sessionId);
    }
}
