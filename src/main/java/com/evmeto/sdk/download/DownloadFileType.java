/*
 * File-type tag values; cancellation uses SMALL (1) to pick the breakpoint store.
 */
package com.evmeto.sdk.download;

import com.evmeto.lib.huskar.base.PatchRedirect;

public @interface DownloadFileType {
    public static PatchRedirect patch$Redirect = null;
    public static final int BIG = 3;
    public static final int SMALL = 1;
}
