/*
 * Declares a logging callback taking a tag and a message, with an overload that also carries a
 * throwable.
 */
package com.mobile.auth.logger;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface TaggedLogger {
    public PatchRedirect patch$Redirect = null;

    public void log(String tag, String message);

    public void log(String tag, String message, Throwable throwable);
}
