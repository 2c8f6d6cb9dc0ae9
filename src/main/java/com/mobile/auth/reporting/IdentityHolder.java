/*
 * Holds two process-wide identifier strings in public static fields, both starting empty, behind
 * getters and setters. EventReporter reads clientId into each event's clientid field.
 */
package com.mobile.auth.reporting;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.ExceptionReporter;

public class IdentityHolder {
    public static PatchRedirect patch$Redirect;
    public static String clientId = "";
    public static String secondaryId = "";

    public static String getClientId() {
        try {
            return clientId;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            // Reached only if reading the field throws, so callers normally get the stored value,
            // which stays empty until setClientId runs.
            return null;
        }
    }


    public static void setClientId(String clientId) {
        try {
            // Accepts null. EventReporter would then put a null clientid, which JSONObject.put
            // drops from the event.
            IdentityHolder.clientId = clientId;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }


    public static String getSecondaryId() {
        try {
            return secondaryId;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            return null;
        }
    }


    public static void setSecondaryId(String id) {
        try {
            secondaryId = id;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
