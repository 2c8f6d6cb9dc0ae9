// Stand-in for React Native (com.facebook.react.uimanager.ViewAtIndex), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

/**
 * A child view (by tag) and the index to put it at.
 */
public class ViewAtIndex {
    public final int mTag;
    public final int mIndex;

    public ViewAtIndex(int tag, int index) {
        mTag = tag;
        mIndex = index;
    }
}
