package com.evmeto.lib.db;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

}
