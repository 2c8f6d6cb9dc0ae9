/*
 * Receives the outcome of a DownLoader fetch: the response stream on success, the exception on
 * failure.
 */
package com.evmeto.lib.svga.parser;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DownloadCompletion {
    PatchRedirect patch$Redirect = null;

    public void onComplete(final java.io.InputStream response);

    public void onError(final Exception error);
}
