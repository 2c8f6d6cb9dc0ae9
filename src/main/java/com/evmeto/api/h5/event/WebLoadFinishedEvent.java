package com.evmeto.api.h5.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Posted on the EventBus when a page finished loading: either reported by the page itself
 * (fromTag, fromJs true) or by the web view client (url).
 */
public class WebLoadFinishedEvent {
    public static PatchRedirect patchRedirect;

    /** hashCode of the WebView */
    public int webHash;
    /** tag the page host gave the JavaScript interface */
    public String fromTag;
    /** url of the page, when sent by the web view client */
    public String url;
    /** true when the page's JavaScript reported the end of loading */
    public boolean fromJs;

    public WebLoadFinishedEvent(int webHash, String fromTag, boolean fromJs) {
        this.webHash = webHash;
        this.fromTag = fromTag;
        this.fromJs = fromJs;
    }

    public WebLoadFinishedEvent(int webHash, String url) {
        this.webHash = webHash;
        this.url = url;
        this.fromJs = false;
    }
}
