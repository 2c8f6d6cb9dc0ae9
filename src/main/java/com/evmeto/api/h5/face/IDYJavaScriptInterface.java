package com.evmeto.api.h5.face;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.douyu.lib.ui.webview.ProgressWebView;

/**
 * Methods the app's JavaScript interface offers to H5 pages ("window.xxx" calls) and to the web
 * screen that hosts it.
 */
public interface IDYJavaScriptInterface {
    PatchRedirect patchRedirect = null;

    int getScreenWidth();

    void finish();

    int getVersion();

    void goBack();

    void needRefreshClientData(String paramsData);

    void onWebJavaScriptReady(String callerTag);

    void onWebLoadFinish();

    void setCurrentUrl(String url);

    String getCurrentUrl();

    void setJsHandler(ProgressWebView.IjsHandler jsHandler);

    void startRefreshClientData(String systemId, boolean isDelay);
}
