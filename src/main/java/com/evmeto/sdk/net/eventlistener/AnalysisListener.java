/*
 * Receives each finished per-call timing record, and the URL and address of each connection
 * attempt as it begins.
 */
package com.evmeto.sdk.net.eventlistener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface AnalysisListener {
    PatchRedirect patchRedirect = null;

    void onAnalysisComplete(NetworkInfo networkInfo);

    void onConnectStart(String url, String connectIp);
}
