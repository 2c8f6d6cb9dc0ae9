/*
 * An ActivityEvent subtype with no fields of its own, told apart from other events only by its
 * type.
 */
package com.dranorex.api.group.event;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.event.ActivityEvent;

public class ChatRoomDestroyActivityEvent extends ActivityEvent {

    public static PatchRedirect patchRedirect;
}
