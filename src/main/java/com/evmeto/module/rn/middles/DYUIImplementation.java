/*
 * A UIImplementation whose view operations run through a DYNativeViewHierarchyManager. The first
 * two constructors chain downward: the view manager list is wrapped in a ViewManagerRegistry, then
 * a UIViewOperationQueue is built around the custom hierarchy manager and that same registry. The
 * last constructor hands everything to the base class.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DYNativeViewHierarchyManager;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class DYUIImplementation extends UIImplementation {
    public static PatchRedirect patchRedirect;

    public DYUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        this(reactContext, new ViewManagerRegistry(viewManagers), eventDispatcher, minTimeLeftInFrameForNonBatchedOperationMs);
    }

    public DYUIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagerRegistry, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        // The registry given to the hierarchy manager is the same one later passed to super, so
        // both look up view managers in one registry.
        this(reactContext, viewManagerRegistry, new UIViewOperationQueue(reactContext, new DYNativeViewHierarchyManager(viewManagerRegistry), minTimeLeftInFrameForNonBatchedOperationMs), eventDispatcher);
    }

    /**
     * A caller that passes its own queue skips DYNativeViewHierarchyManager unless that queue was
     * built with it.
     */
    public DYUIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagerRegistry, UIViewOperationQueue uIViewOperationQueue, EventDispatcher eventDispatcher) {
        super(reactContext, viewManagerRegistry, uIViewOperationQueue, eventDispatcher);
    }
}
