/*
 * Static facade that forwards log calls to the IReactLog installed with setImpl; until one is set,
 * or after null is set, every call does nothing.
 */
package com.facebook.react.util;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ReactLogUtil {
    public static PatchRedirect patch$Redirect;

    /**
     * Volatile so an implementation set on one thread is seen by logging threads; each method
     * copies it to a local first, so the null check and the call use the same reference even if
     * setImpl runs concurrently.
     */
    public volatile static IReactLog mImpl;

    public static void setImpl(IReactLog impl) {
        mImpl = impl;
    }

    public static void d(boolean debugCrash, String tag, String content) {
        IReactLog impl = mImpl;
        if (impl != null) {
            impl.d(debugCrash, tag, content);
        }
    }

    public static void i(boolean debugCrash, String tag, String content) {
        IReactLog impl = mImpl;
        if (impl != null) {
            impl.i(debugCrash, tag, content);
        }
    }

    public static void e(boolean debugCrash, String tag, String content) {
        IReactLog impl = mImpl;
        if (impl != null) {
            impl.e(debugCrash, tag, content);
        }
    }

    public static void e(boolean debugCrash, String tag, String content,Throwable throwable) {
        IReactLog impl = mImpl;
        if (impl != null) {
            impl.e(debugCrash, tag, content, throwable);
        }
    }

}
