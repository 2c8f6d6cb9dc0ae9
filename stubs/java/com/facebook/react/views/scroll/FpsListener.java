// Stand-in for React Native (com.facebook.react.views.scroll.FpsListener), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.views.scroll;

public interface FpsListener {
    void enable(String tag);

    void disable(String tag);

    boolean isEnabled();
}
