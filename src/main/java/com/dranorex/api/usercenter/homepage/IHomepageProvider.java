/*
 * Declares homepage services via the router: a fragment built from a Bundle, tab selection and
 * display by name, refresh, navigation by path and params, and release.
 */
package com.dranorex.api.usercenter.homepage;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IHomepageProvider extends IDYProvider {

    PatchRedirect patchRedirect = null;
    Fragment createHomepageFragment(Bundle bundle);

    void openHomepage(Context context, String tab);

    void selectTab(String tab);

    void showTab(String tab);

    void refresh();

    void navigateTo(String path, String params);

    void release();
}
