package com.evmeto.lib.dyrouter.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class string {
        public static final int app_name = 2131755054;
        public static PatchRedirect patch$Redirect;
    }
}
