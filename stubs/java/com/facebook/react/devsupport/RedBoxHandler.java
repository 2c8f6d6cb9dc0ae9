// Stand-in for React Native (com.facebook.react.devsupport.RedBoxHandler), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.devsupport;

/**
 * Shows JS errors in developer mode; nothing is shown by the stand-in.
 */
public interface RedBoxHandler {
}
