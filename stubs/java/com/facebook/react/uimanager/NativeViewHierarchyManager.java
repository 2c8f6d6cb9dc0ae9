// Stand-in for React Native (com.facebook.react.uimanager.NativeViewHierarchyManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

/**
 * The native views of React pages by tag, and the operations JS sends on them: create, set props,
 * add/remove children, drop.
 */
public class NativeViewHierarchyManager {
    /**
     * Keeps tag-to-view and tag-to-manager maps in step: createView fills both, addRootView only
     * views, and dropView clears both depth-first; methods lock the instance but, unlike React
     * Native, never assert the UI thread.
     */
    private final SparseArray<View> tagsToViews = new SparseArray<>();
    private final SparseArray<ViewManager> tagsToViewManagers = new SparseArray<>();
    private final ViewManagerRegistry viewManagers;
    private final RootViewManager rootViewManager;

    public NativeViewHierarchyManager(ViewManagerRegistry viewManagers) {
        this(viewManagers, new RootViewManager());
    }

    public NativeViewHierarchyManager(ViewManagerRegistry viewManagers, RootViewManager rootViewManager) {
        this.viewManagers = viewManagers;
        this.rootViewManager = rootViewManager;
    }

    public synchronized void addRootView(int tag, View view) {
        tagsToViews.put(tag, view);
    }

    public synchronized void createView(ThemedReactContext themedContext, int tag, String className, @Nullable ReactStylesDiffMap initialProps) {
        ViewManager viewManager = viewManagers.get(className);
        View view = viewManager.createView(themedContext);
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, viewManager);
        if (initialProps != null) {
            viewManager.updateProperties(view, initialProps);
        }
    }

    /**
     * An unknown tag gives null here, unlike React Native, which throws
     * IllegalViewOperationException.
     */
    @Nullable
    public synchronized View resolveView(int tag) {
        return tagsToViews.get(tag);
    }

    public synchronized void updateProperties(int tag, ReactStylesDiffMap props) {
        ViewManager viewManager = tagsToViewManagers.get(tag);
        View view = tagsToViews.get(tag);
        if (viewManager == null || view == null) {
            throw new IllegalViewOperationException("Trying to update a view with tag " + tag + " which doesn't exist");
        }
        viewManager.updateProperties(view, props);
    }

    /**
     * An unknown tag is silently ignored here, while React Native throws.
     */
    public synchronized void updateViewExtraData(int tag, Object extraData) {
        ViewManager viewManager = tagsToViewManagers.get(tag);
        View view = tagsToViews.get(tag);
        if (viewManager != null && view != null) {
            viewManager.updateExtraData(view, extraData);
        }
    }

    public synchronized void dispatchCommand(int reactTag, int commandId, @Nullable ReadableArray args) {
        ViewManager viewManager = tagsToViewManagers.get(reactTag);
        View view = tagsToViews.get(reactTag);
        if (viewManager == null || view == null) {
            throw new IllegalViewOperationException("Trying to send command to a non-existing view with tag " + reactTag);
        }
        viewManager.receiveCommand(view, commandId, args);
    }

    /**
     * Removes children at the given indices (highest first), drops the deleted tags and adds the
     * new children at their indices.
     */
    public synchronized void manageChildren(int tag, @Nullable int[] indicesToRemove, @Nullable ViewAtIndex[] viewsToAdd, @Nullable int[] tagsToDelete, @Nullable int[] indicesToAdd) {
        ViewGroup parent = (ViewGroup) tagsToViews.get(tag);
        if (parent == null) {
            throw new IllegalViewOperationException("Trying to manageChildren view with tag " + tag + " which doesn't exist");
        }
        if (indicesToRemove != null) {
            // Sorting a copy lets indices arrive in any order; out-of-range indices are skipped,
            // where React Native throws.
            int[] sorted = indicesToRemove.clone();
            java.util.Arrays.sort(sorted);
            for (int i = sorted.length - 1; i >= 0; i--) {
                if (sorted[i] < parent.getChildCount()) {
                    parent.removeViewAt(sorted[i]);
                }
            }
        }
        if (tagsToDelete != null) {
            for (int deleteTag : tagsToDelete) {
                View view = tagsToViews.get(deleteTag);
                if (view != null) {
                    if (view.getParent() == parent) {
                        parent.removeView(view);
                    }
                    dropView(view);
                }
            }
        }
        if (viewsToAdd != null) {
            for (ViewAtIndex viewAtIndex : viewsToAdd) {
                View child = tagsToViews.get(viewAtIndex.mTag);
                if (child != null) {
                    // The index is clamped, e.g. 5 with two children appends at 2, where React
                    // Native would not clamp.
                    parent.addView(child, Math.min(viewAtIndex.mIndex, parent.getChildCount()));
                }
            }
        }
    }

    public synchronized void setChildren(int tag, ReadableArray childrenTags) {
        ViewGroup parent = (ViewGroup) tagsToViews.get(tag);
        for (int i = 0; i < childrenTags.size(); i++) {
            View child = tagsToViews.get(childrenTags.getInt(i));
            if (parent != null && child != null) {
                parent.addView(child, i);
            }
        }
    }

    /**
     * Forgets the view and its React children and tells its manager.
     */
    public synchronized void dropView(View view) {
        int tag = view.getId();
        ViewManager viewManager = tagsToViewManagers.get(tag);
        if (view instanceof ViewGroup && viewManager instanceof ViewGroupManager) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (tagsToViews.get(child.getId()) == child) {
                    dropView(child);
                }
            }
        }
        if (viewManager != null) {
            viewManager.onDropViewInstance(view);
        }
        tagsToViews.remove(tag);
        tagsToViewManagers.remove(tag);
    }

    public synchronized void removeRootView(int rootViewTag) {
        View rootView = tagsToViews.get(rootViewTag);
        if (rootView != null) {
            dropView(rootView);
        }
    }
}
