/*
 * Declares user center services reachable through the router: screens opened from a Context, user
 * info fetching, and menu views built for a Context.
 */
package com.dranorex.api.usercenter;

import android.content.Context;
import android.view.View;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public interface IModuleUserCenterProvider extends IDYProvider {

    PatchRedirect patchRedirect = null;

    void openUserCenter(Context context);

    void openMessageCenter(Context context);

    void openSettings(Context context);

    void openProfile(Context context);

    void openFollowList(Context context);

    void openMyPosts(Context context);

    void openLogin(Context context);

    /**
     * Returns nothing directly; the info arrives as a String through the Callback.
     */
    void fetchUserInfo(String data, boolean isRoleConvertion, Callback<String> infoModel);

    List<View> getMenuViews(Context context);
}
