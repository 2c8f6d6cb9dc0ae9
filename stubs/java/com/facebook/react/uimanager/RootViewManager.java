// Stand-in for React Native (com.facebook.react.uimanager.RootViewManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

/**
 * Manager of the root views that React pages are shown in.
 */
public class RootViewManager {
}
