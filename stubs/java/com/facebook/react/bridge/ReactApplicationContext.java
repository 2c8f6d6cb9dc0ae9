// Stand-in for React Native (com.facebook.react.bridge.ReactApplicationContext), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The application-wide ReactContext that native modules get.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
