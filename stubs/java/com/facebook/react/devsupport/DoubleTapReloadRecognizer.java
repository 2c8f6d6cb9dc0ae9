// Stand-in for React Native (com.facebook.react.devsupport.DoubleTapReloadRecognizer), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.devsupport;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Spots the developer's "R R" reload gesture: two R key presses within 200 ms, not while typing.
 */
public class DoubleTapReloadRecognizer {
    private static final long DOUBLE_TAP_DELAY = 200;
    private boolean doRefresh = false;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode == KeyEvent.KEYCODE_R && !(view instanceof EditText)) {
            if (doRefresh) {
                doRefresh = false;
                return true;
            }
            doRefresh = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doRefresh = false;
                }
            }, DOUBLE_TAP_DELAY);
        }
        return false;
    }
}
