// Stand-in for React Native (com.facebook.react.uimanager.ViewGroupManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/**
 * A manager of views that hold React children.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends BaseViewManager<T, LayoutShadowNode> {

    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    /**
     * True when the view lays its children out itself instead of taking React's frames.
     */
    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
