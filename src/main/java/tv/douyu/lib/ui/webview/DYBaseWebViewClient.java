package tv.douyu.lib.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webviewclient.BasicWebViewClient;

/**
 * Web view client of the app's web screens: http(s) pages load in the web view (with the page
 * cache of BasicWebViewClient); other schemes (tel:, mailto:, app links) go to the system, and are
 * dropped when no app takes them.
 */
public class DYBaseWebViewClient extends BasicWebViewClient {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("javascript:") || lower.startsWith("about:")) {
            return false;
        }
        try {
            Intent intent = lower.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (!(view.getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException | SecurityException e) {
            // No app for this link: nothing opens.
        }
        return true;
    }
}
