package com.evmeto.lib.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

}
