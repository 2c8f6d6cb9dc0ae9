package com.evmeto.sdk.download;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class string {
        public static PatchRedirect patch$Redirect = null;
        public static final int app_name = 2131755054;
    }
}
