/*
 * Provider that makes the React Native UI layer use DYUIImplementation. createUIImplementation
 * passes its arguments unchanged to the list-taking constructor, unless PatchProxy.proxy reports
 * isSupport, in which case the proxy's result is returned instead.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class DYUIImplementationProvider extends UIImplementationProvider {
    public static PatchRedirect patchRedirect;

    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList,
                                                   EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext, viewManagerList, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)},
                this, patchRedirect, false, 3479, new Class[]{ReactApplicationContext.class,
                        List.class, EventDispatcher.class, Integer.TYPE},
                UIImplementation.class);
        if (result.isSupport) {
            return (UIImplementation) result.result;
        }
        // Inside DYUIImplementation the view manager list becomes a new ViewManagerRegistry, and
        // the frame-time budget in milliseconds goes to the UIViewOperationQueue built there.
        return new DYUIImplementation(reactContext, viewManagerList,
                eventDispatcher,
                minTimeLeftInFrameForNonBatchedOperationMs);
    }

}
