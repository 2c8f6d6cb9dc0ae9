// Stand-in for React Native (com.facebook.react.uimanager.LayoutShadowNode), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

/**
 * Layout node of a view on the JS side; the stand-in lays nothing out.
 */
public class LayoutShadowNode {
}
