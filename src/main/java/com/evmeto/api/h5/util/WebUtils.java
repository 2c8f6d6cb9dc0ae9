package com.evmeto.api.h5.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Safe url loading for web screens.
 */
public class WebUtils {
    public static PatchRedirect patchRedirect;

    /**
     * Loads the url; a missing web view or an empty url is ignored.
     */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Loads the url (or "javascript:" call) only while the web view is still usable.
     */
    public static void loadUrlIfValid(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url) || webView.getContext() == null) {
            return;
        }
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            // The web view was already destroyed.
        }
    }
}
