// Stand-in for React Native (com.facebook.react.uimanager.ReactClippingViewGroup), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.graphics.Rect;

/**
 * A view group that can leave out the children outside its visible part.
 */
public interface ReactClippingViewGroup {
    void updateClippingRect();

    void getClippingRect(Rect outClippingRect);

    void setRemoveClippedSubviews(boolean removeClippedSubviews);

    boolean getRemoveClippedSubviews();
}
