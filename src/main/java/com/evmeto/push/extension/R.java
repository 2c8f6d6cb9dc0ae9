package com.evmeto.push.extension;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 扩展库的R
 */

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class string {
        public static PatchRedirect patch$Redirect;
        public static final int app_name = 2131755054;
    }
}
