package com.huawei.hms.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Enumeration of application running status
 */
public enum g$a {

    /**
     * Apps are installed and can be used.
     */
    ENABLED,

    /**
     * Installed but disabled.
     */
    DISABLED,

    /**
     * Not installed
     */
    NOT_INSTALLED;

    /**
     * Constant order fixes ordinal() at 0, 1 and 2, so reordering changes those values.
     */
    public static PatchRedirect patch$Redirect;
}
