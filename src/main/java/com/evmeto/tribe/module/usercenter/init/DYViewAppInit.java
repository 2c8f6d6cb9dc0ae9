/*
 * App-start initializer, registered under the init key tribeView_init, whose init installs two
 * callbacks into static fields of library view classes: DYRefreshRecyclerView.GO_TO_HELPER and
 * DYStatusView.clickErrorPage. Both callbacks act the same way when invoked. Each finds the top
 * activity through DYActivityManager, looks up IModuleUserCenterProvider through DYRouter and asks
 * it to open the follow list for that activity. Because the targets are static fields, each
 * assignment replaces whatever helper was set before, for every instance of those views.
 */
package com.evmeto.tribe.module.usercenter.init;

import android.app.Activity;
import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.recyclerview.DYRefreshRecyclerView;
import com.evmeto.module.base.manager.DYActivityManager;
import com.dranorex.DYStatusView;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

@AppInit(initKey = "tribeView_init")
public class DYViewAppInit implements IAppInit {
    public static PatchRedirect patchRedirect358;

    @Override
    public void init(Application application) {
        // init and each method below start with a PatchProxy.proxy check and return at once,
        // skipping the body, when it reports isSupport.
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect358, false, 3117, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        registerRefreshErrorHelper();
        registerStatusErrorHelper();
    }


    private void registerRefreshErrorHelper() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect358, false, 3118, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The anonymous class keeps its own static PatchRedirect, which its callback checks the
        // same way.
        DYRefreshRecyclerView.GO_TO_HELPER = new DYRefreshRecyclerView.IGoToHelper() {
            public static PatchRedirect patchRedirect;

            @Override
            public void gotoDefaultErrorHelper(boolean reloadByClick) {
                if (PatchProxy.proxy(new Object[]{new Byte(reloadByClick ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3358, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                final Activity curActivity = DYActivityManager.getInstance().getTopActivity();
                // With no activity on top there is nothing to open the list from, so the call does
                // nothing.
                if (curActivity == null) {
                    return;
                }
                IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                // If the router resolves no provider, the callback becomes a no-op rather than an
                // error.
                if (userCenterProvider != null) {
                    userCenterProvider.openFollowList(curActivity);
                }
            }
        };
    }

    private void registerStatusErrorHelper() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect358, false, 3119, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYStatusView.clickErrorPage = new DYStatusView.IClickErrorPage() {
            public static PatchRedirect patchRedirect;

            @Override
            public void gotoDefaultErrorHelper(boolean reloadByClick) {
                if (PatchProxy.proxy(new Object[]{new Byte(reloadByClick ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3126, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                final Activity curActivity = DYActivityManager.getInstance().getTopActivity();
                if (curActivity == null) {
                    return;
                }
                IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                if (userCenterProvider != null) {
                    userCenterProvider.openFollowList(curActivity);
                }
            }

        };
    }
}
