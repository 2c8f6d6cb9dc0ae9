/*
 * Keeps cookies from responses in one in-memory list and returns, for each request, the stored
 * cookies whose domain, path and scheme rules match the URL. It also adds user and device ID
 * cookies that are built fresh on every load and never stored. Both methods are synchronized on
 * the jar, so a save and a load from different threads run one at a time against the list.
 */
package com.evmeto.sdk.net.cookie;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.NetInitHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class SimpleCookieJar implements CookieJar {
    public static PatchRedirect patchRedirect;
    /**
     * Both methods lock the jar before reading or changing this list. saveFromResponse replaces
     * entries by name, domain and path, and loadForRequest only reads them.
     */
    public final List<Cookie> cookies = new ArrayList();

    public SimpleCookieJar() {
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // When the patch proxy reports support, its result is returned in place of the computed
        // list. The save method below uses the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 3912, new Class[]{HttpUrl.class}, List.class);
        if (result.isSupport) {
            return (List)result.result;
        } else {
            List matching = new ArrayList();
            Iterator iterator = this.cookies.iterator();

            while(iterator.hasNext()) {
                Cookie cookie;
                if ((cookie = (Cookie)iterator.next()).matches(url)) {
                    matching.add(cookie);
                }
            }

            // The ID cookies are rebuilt on every load from the runtime data provider and scoped
            // to the request host. Each is skipped when the provider is absent or its value is
            // null or empty. Example: a user ID of "42" and an empty device ID give the matched
            // cookies plus one acf_uid=42 cookie.
            String did = null;
            String uid = null;
            if (NetInitHelper.runtimeDataProvider != null) {
                uid = NetInitHelper.runtimeDataProvider.getUserId();
            }
            if (NetInitHelper.runtimeDataProvider != null) {
                did = NetInitHelper.runtimeDataProvider.getDeviceId();
            }

            if (!TextUtils.isEmpty(uid)) {
                matching.add((new Cookie.Builder()).domain(url.host()).name("acf_uid").value(uid).build());
            }

            if (!TextUtils.isEmpty(did)) {
                matching.add((new Cookie.Builder()).domain(url.host()).name("acf_did").value(did).build());
            }

            return matching;
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        if (PatchProxy.proxy(new Object[]{url, newCookies}, this, patchRedirect, false, 3911, new Class[]{HttpUrl.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Before addAll, each incoming cookie removes any stored cookie with the same name, domain
        // and path, so a save replaces it instead of adding a second copy. Two cookies with the
        // same key in one response both end up stored, because removal only scans the list as it
        // was before this save.
        for (Cookie newCookie : newCookies) {
            Iterator<Cookie> iterator = this.cookies.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(newCookie.name()) && old.domain().equals(newCookie.domain()) && old.path().equals(newCookie.path())) {
                    iterator.remove();
                }
            }
        }
        this.cookies.addAll(newCookies);
    }
}
