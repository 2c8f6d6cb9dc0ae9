/*
 * Flutter container activity that layers page visibility listeners and an optional back handler on
 * DYFlutterActivity. Window focus changes drive the listeners: gaining focus calls every show
 * listener and losing it calls every hide listener. When a back callback is set it replaces the
 * default back behaviour. Both listener lists are cleared on destroy.
 */
package com.dranorex.sdk.flutter.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.用于命令式Flutter跳转的Activity
 * 2.使用startActivityFoResult的方式跳转,需要获取返回数据
 * 3.backPressedCallback:用于对返回事件对接入
 */
public class CustomFlutterActivity extends DYFlutterActivity {
    public static PatchRedirect patchRedirect;

    /**
     * Listeners run in registration order; the same listener added twice is called twice per
     * event.
     */
    public List<OnPageShowCallback> pageShowCallbacks = new ArrayList<>();
    public List<OnPageHideCallback> pageHideCallbacks = new ArrayList<>();

    /**
     * While non-null, onBackPressed calls only this and never the default back handling.
     */
    public BackPressedCallback backPressedCallback;

    public void addPageShowCallback(OnPageShowCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 789,
                new Class[]{OnPageShowCallback.class}, void.class).isSupport) {
            return;
        }
        pageShowCallbacks.add(callback);
    }

    public void addPageHideCallback(OnPageHideCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 790,
                new Class[]{OnPageHideCallback.class}, void.class).isSupport) {
            return;
        }
        pageHideCallbacks.add(callback);
    }

    /**
     * Passing null restores the default back behaviour.
     */
    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        this.backPressedCallback = backPressedCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 786,
                new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 787,
                new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Focus loss also happens when a dialog or another window covers the page, so hide and
        // show listeners fire for overlays as well as for navigation.
        if (hasFocus) {
            for (OnPageShowCallback showCallback : pageShowCallbacks) {
                showCallback.didShow();
            }
        } else {
            for (OnPageHideCallback hideCallback : pageHideCallbacks) {
                hideCallback.didHide();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 788, new Class[0], void.class).isSupport) {
            return;
        }
        // Clearing after super.onDestroy drops the references to the listeners, so focus events
        // after destruction reach none of them.
        super.onDestroy();
        pageShowCallbacks.clear();
        pageHideCallbacks.clear();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 791, new Class[0], void.class).isSupport) {
            return;
        }
        if (backPressedCallback != null) {
            // The callback must close or pop the page itself, because super.onBackPressed is not
            // called on this path.
            backPressedCallback.onBackPressedCallback();
        } else {
            super.onBackPressed();
        }
    }

    public interface OnPageHideCallback {
        PatchRedirect patchRedirect = null;

        void didHide();
    }

    public interface OnPageShowCallback {
        PatchRedirect patchRedirect = null;

        void didShow();
    }

    public interface BackPressedCallback {
        PatchRedirect patchRedirect = null;

        /**
         * Flutter 页面返回
         */
        void onBackPressedCallback();
    }
}
