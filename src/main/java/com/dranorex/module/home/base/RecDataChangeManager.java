/*
 * Holds one process-wide changed flag in a single shared instance; reads go straight to the
 * volatile field, while setChanged writes under the instance lock.
 */
package com.dranorex.module.home.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class RecDataChangeManager {
    public static PatchRedirect patchRedirect;
    public static final RecDataChangeManager INSTANCE = new RecDataChangeManager();
    public volatile boolean changed = false;

    public static RecDataChangeManager getInstance() {
        return INSTANCE;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public synchronized void setChanged(boolean changed) {
        this.changed = changed;
    }
}
