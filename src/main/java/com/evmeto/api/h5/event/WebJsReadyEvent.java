package com.evmeto.api.h5.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Posted on the EventBus when the page's JavaScript reports it is ready.
 */
public class WebJsReadyEvent {
    public static PatchRedirect patchRedirect;

    /** hashCode of the WebView that sent it */
    public int webHash;
    /** tag the page host gave the JavaScript interface */
    public String fromTag;
    /** tag the page passed */
    public String callerTag;

    public WebJsReadyEvent(int webHash, String fromTag, String callerTag) {
        this.webHash = webHash;
        this.fromTag = fromTag;
        this.callerTag = callerTag;
    }
}
