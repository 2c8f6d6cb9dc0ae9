/*
 * Handle returned by schedule; cancel stops the scheduled task.
 */
package com.evmeto.lib.utils.workmanager;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface TimerFuture {
    PatchRedirect patchRedirect = null;

    boolean cancel();
}
