// Stand-in for React Native (com.facebook.react.uimanager.SimpleViewManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A manager of views without React children.
 */
public abstract class SimpleViewManager<T extends View> extends BaseViewManager<T, LayoutShadowNode> {
}
