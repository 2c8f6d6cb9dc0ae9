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
}
