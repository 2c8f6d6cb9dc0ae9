/*
 * Decides whether a URL's host is in a domain whitelist. The whitelist is JSON read once from
 * stored preferences and cached in a static field for later calls.
 */
package tv.douyu.lib.ui.webview;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.net.URL;

import tv.douyu.lib.ui.webview.model.DomainWhiteList;
import tv.douyu.misc.helper.SpHelper;

public class WebUtils {
    public static PatchRedirect patchRedirect;

    public static final String DOMAIN_LIST_KEY = "h5_domain_list";

    public static DomainWhiteList domainWhiteList;

    public static boolean isDomainAllowed(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 5291, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String host;
        try {
            if (domainWhiteList == null) {
                // Loaded lazily on the first call; a missing or unparsable list makes the check
                // return false.
                domainWhiteList = JSON.parseObject(new SpHelper().getString(DOMAIN_LIST_KEY), DomainWhiteList.class);
                if (domainWhiteList == null || domainWhiteList.domainList == null) {
                    return false;
                }
            }
            host = new URL(url).getHost();
            // Only an exact host matches, so an entry example.com does not allow sub.example.com;
            // a malformed URL lands in the catch and returns false.
            return domainWhiteList.domainList.contains(host);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
