/*
 * Fetches a URL and reports its stream or error to DownloadCompletion.
 */
package com.evmeto.lib.svga.parser;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DownLoader {
    PatchRedirect patch$Redirect = null;

    public void doConnect(final java.net.URL url, final DownloadCompletion completion);
}
