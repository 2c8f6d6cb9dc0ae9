/*
 * Wraps each view-hierarchy operation inherited from NativeViewHierarchyManager in a try/catch
 * and, while threadSafety is true, in a synchronized block on one shared lock object. Every
 * override has the same shape: take the lock if enabled, delegate to super, and pass any Exception
 * to recordError instead of letting it propagate. recordError writes the stack trace through
 * StepLog under a tag built from TAG plus the exception's simple class name. Because all seven
 * overrides share nativeViewHierarchyManagerLock, no two of them run the superclass logic at the
 * same time on one instance while threadSafety is on.
 */
package com.facebook.react.uimanager;

import android.util.Log;
import android.view.View;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReadableArray;

import javax.annotation.Nullable;

/**
 * RN视图层级操作可选加锁执行，并用try catch 方式捕获异常，通过StepLog记录
 */

public class DYNativeViewHierarchyManager extends NativeViewHierarchyManager {


    /**
     * Prefix for StepLog tags; for example, an IllegalStateException is logged under the tag
     * RNCrash_IllegalStateException.
     */
    public static final String TAG = "RNCrash_";
    public static PatchRedirect patch$Redirect;
    /**
     * The single monitor shared by every overridden operation, so hierarchy changes on this
     * instance are serialized while threadSafety is true.
     */
    public final Object nativeViewHierarchyManagerLock = new Object();
    /**
     * Read on each call without synchronization; when false, calls go straight to super but still
     * keep the try/catch.
     */
    public boolean threadSafety = true;

    public DYNativeViewHierarchyManager(ViewManagerRegistry viewManagers) {
        // Delegates with a fresh RootViewManager to the two-argument constructor.
        this(viewManagers, new RootViewManager());
    }

    public DYNativeViewHierarchyManager(ViewManagerRegistry viewManagers,
                                        RootViewManager rootViewManager) {
        super(viewManagers, rootViewManager);
    }

    @Override
    public void dispatchCommand(int reactTag, int commandId, @Nullable ReadableArray args) {
        // Only Exception is caught, so an Error thrown by super still propagates to the caller.
        try {

            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.dispatchCommand(reactTag, commandId, args);
                }
            } else {
                super.dispatchCommand(reactTag, commandId, args);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void dropView(View view) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.dropView(view);
                }
            } else {
                super.dropView(view);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void manageChildren(
            int viewTag,
            @Nullable int[] indicesToRemove,
            @Nullable ViewAtIndex[] viewsToAdd,
            @Nullable int[] tagsToDelete,
            @Nullable int[] indicesToAdd) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.manageChildren(viewTag, indicesToRemove, viewsToAdd, tagsToDelete, indicesToAdd);
                }
            } else {
                super.manageChildren(viewTag, indicesToRemove, viewsToAdd, tagsToDelete, indicesToAdd);
            }

        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void removeRootView(int rootViewTag) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.removeRootView(rootViewTag);
                }
            } else {
                super.removeRootView(rootViewTag);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void setChildren(int viewTag, ReadableArray childrenTags) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.setChildren(viewTag, childrenTags);
                }
            } else {
                super.setChildren(viewTag, childrenTags);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void updateProperties(int reactTag, ReactStylesDiffMap props) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.updateProperties(reactTag, props);
                }
            } else {
                super.updateProperties(reactTag, props);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    @Override
    public void updateViewExtraData(int reactTag, Object extraData) {
        try {
            if (threadSafety) {
                synchronized (nativeViewHierarchyManagerLock) {
                    super.updateViewExtraData(reactTag, extraData);
                }
            } else {
                super.updateViewExtraData(reactTag, extraData);
            }
        } catch (Exception e) {
            recordError(e);
        }
    }

    /**
     * Null is ignored; otherwise the full stack trace from Log.getStackTraceString becomes the
     * message body.
     */
    private void recordError(Exception e) {
        if (e != null) {
            StepLog.logMessage(TAG + e.getClass().getSimpleName(), Log.getStackTraceString(e));
        }
    }

}
