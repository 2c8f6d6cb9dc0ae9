/*
 * Reports a join or quit result: isJoin names the action, success its outcome.
 */
package com.dranorex.api.group;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface JoinGroupListener {
    PatchRedirect patchRedirect = null;

    void onJoinResult(boolean isJoin, String groupId, boolean success);
}
