/*
 * Serializable holder for the share texts passed to the screenshot fragment in its arguments, each
 * defaulting to an empty string.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class ScreenShareInfo implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String title = "";
    public String description = "";
    public String link = "";
    public String avatar = "";
    /**
     * Text used only when sharing to DY_SINA, and every other type gets an empty string.
     */
    public String sinaContent="";
}
