package com.evmeto.lib.webviewclient;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * A requested URL as the WebView cache sees it. getUrl() is the URL (the cache key), isHttpUrl()
 * tells whether it is an http(s) URL with a host, matchesFilters(filters) whether it passes the URL
 * filters: with no filters every URL passes, otherwise only URLs that contain one of them.
 */
public class UrlInfo {
    private final String url;

    public UrlInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHttpUrl() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    public boolean matchesFilters(List<String> filters) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (String filter : filters) {
            if (filter != null && url != null && url.contains(filter)) {
                return true;
            }
        }
        return false;
    }
}
