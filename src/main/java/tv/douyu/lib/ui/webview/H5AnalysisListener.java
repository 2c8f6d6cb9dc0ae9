package tv.douyu.lib.ui.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Receiver of H5 page performance reports; ProgressWebView holds one for the whole app.
 */
public interface H5AnalysisListener {
    PatchRedirect patchRedirect = null;
}
