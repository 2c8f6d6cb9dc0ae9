/*
 * Database task that encrypts CoreState.sensitiveInfo and stores the result under key 19.
 */
package com.igexin.push.core.storage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.CoreState;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;

public class EncryptedReportTask extends DbTask {

    public static PatchRedirect patch$Redirect;

    public final ConfigDataManager owner;

    public EncryptedReportTask(ConfigDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // getBytes uses the platform default charset, and EncryptUtils encrypts those bytes
        // directly instead of going through ConfigDataManager.encrypt.
        ConfigDataManager.saveValue(ConfigDataManager.getInstance(), database, 19, EncryptUtils.getBytesEncrypted(CoreState.sensitiveInfo.getBytes()));
    }
}
