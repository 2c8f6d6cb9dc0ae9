/*
 * A single hook that ProgressWebView implements and forwards to a delegate.
 */
package tv.douyu.lib.ui.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface WebViewCallback {

    public static PatchRedirect patchRedirect = null;

    boolean handleCallback();
}
