/*
 * Event object that only carries one activity name, set once by the constructor.
 */
package com.evmeto.module.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYRNFinishActivityEvent {
    public static PatchRedirect patchRedirect;
    public String activityName;

    public DYRNFinishActivityEvent(String activityName) {
        this.activityName = activityName;
    }
}
