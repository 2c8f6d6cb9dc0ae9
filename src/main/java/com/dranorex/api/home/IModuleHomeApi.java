package com.dranorex.api.home;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Home-module entry points exposed as a router provider; every call needs a Context.
 */
public interface IModuleHomeApi extends IDYProvider{
    PatchRedirect patchRedirect = null;

    void openHomePage(Context context);

    void openUrl(Context context,String url);

    void openPage(Context context, String schoolId);

    /** Class of the home screen, when the module names one; null otherwise. */
    default Class getModuleHomeClass() {
        return null;
    }

    /** Whether the home module is there to be opened. */
    default boolean isModuleHomeEnabled() {
        return true;
    }

    /** Opens the home screen. */
    default void launchModuleHome(Context context) {
        openHomePage(context);
    }
}
