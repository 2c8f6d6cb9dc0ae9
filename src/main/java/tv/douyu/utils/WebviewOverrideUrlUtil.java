package tv.douyu.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.net.URISyntaxException;

/**
 * Decides which links a web screen handles itself instead of loading them in the web view: links
 * of other schemes (phone, mail, sms, app store, other apps) go to the system. Web links are left
 * to the web view.
 */
public class WebviewOverrideUrlUtil {
    public static PatchRedirect patchRedirect;

    /**
     * @return true when the link was taken care of here (the web view must not load it)
     */
    public static boolean overrideUrlLoading(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("javascript:") || lower.startsWith("about:") || lower.startsWith("data:")) {
            return false;
        }
        if (context == null) {
            return true;
        }
        try {
            Intent intent;
            if (lower.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else if (lower.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (lower.startsWith("mailto:") || lower.startsWith("sms:") || lower.startsWith("smsto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException | SecurityException e) {
            // No app takes the link; it is dropped rather than shown as a broken page.
        }
        return true;
    }
}
