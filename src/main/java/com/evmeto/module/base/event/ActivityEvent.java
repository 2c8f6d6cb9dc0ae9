package com.evmeto.module.base.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Event sent to every open SoraActivity through DYActivityManager.dispatchActivityEvent. Events
 * are told apart by their subclass.
 */
public class ActivityEvent {
    public static PatchRedirect patchRedirect;
}
