/*
 * Logging contract that ReactLogUtil forwards to; each level takes a debugCrash flag, a tag and
 * content, and one error overload also takes a Throwable.
 */
package com.facebook.react.util;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IReactLog {

    PatchRedirect patch$Redirect = null;

    void d(boolean debugCrash, String tag, String content);

    void i(boolean debugCrash, String tag, String content);

    void e(boolean debugCrash, String tag, String content);

    void e(boolean debugCrash, String tag, String content, Throwable throwable);
}
