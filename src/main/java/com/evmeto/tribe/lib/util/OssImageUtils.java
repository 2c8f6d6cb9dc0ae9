/*
 * Builds image URLs with an x-oss-process query that asks the image service for a style or a crop.
 * buildImageUrl picks one of the style helpers by format, file extension and ImageScale.
 * toWindowSizeUrl passes the screen size into appendCropStyle. Each append helper returns the URL
 * unchanged when it is empty, does not start with https, or already carries x-oss-process, so
 * applying a helper twice adds only one query.
 */
package com.evmeto.tribe.lib.util;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYWindowUtils;

public class OssImageUtils {
    public static PatchRedirect patchRedirect;

    public static String buildImageUrl(String url, String format, ImageScale imageScale) {
        String result;
        // When PatchProxy.proxy reports isSupport, its result is returned in place of the body's
        // work; each static method of this class does the same.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, format, imageScale}, (Object) null, patchRedirect, true, 575, new Class[]{String.class, String.class, ImageScale.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.equals(format.toLowerCase(), "gif") || url.toLowerCase().contains(".gif")) {
            result = appendWebpStyle(url);
        } else if (imageScale == ImageScale.BIG) {
            result = appendBigJpgStyle(url);
        } else {
            result = appendSmallJpgStyle(url);
        }
        return result;
    }

    public static String toWindowSizeUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, (Object) null, patchRedirect, true, 573, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Width comes from DYWindowUtils.getScreenWidth() and height from DYWindowUtils.getScreenHeight().
        return appendCropStyle(url, DYWindowUtils.getScreenWidth(), DYWindowUtils.getScreenHeight());
    }

    public static String appendCropStyle(String url, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Integer(width), new Integer(height)}, (Object) null, patchRedirect, true, 574, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.startsWith("http") && url.startsWith("https") ? !url.contains("x-oss-process") ? url + "?x-oss-process=image/crop,w_" + width + ",h_" + height : url : url;
    }

    public static String appendMp4Style(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, (Object) null, patchRedirect, true, 572, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return (url.startsWith("http") && url.startsWith("https")) ? !url.contains("x-oss-process") ? url + "?x-oss-process=style/format-mp4" : url : url;
    }

    public static String appendWebpStyle(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, (Object) null, patchRedirect, true, 571, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return (url.startsWith("http") && url.startsWith("https")) ? !url.contains("x-oss-process") ? url + "?x-oss-process=style/fit-webp-360" : url : url;
    }

    public static String appendBigJpgStyle(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, (Object) null, patchRedirect, true, 570, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return (url.startsWith("http") && url.startsWith("https")) ? !url.contains("x-oss-process") ? url + "?x-oss-process=style/fit-jpg-1080" : url : url;
    }

    public static String appendSmallJpgStyle(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, (Object) null, patchRedirect, true, 569, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return (url.startsWith("http") && url.startsWith("https")) ? !url.contains("x-oss-process") ? url + "?x-oss-process=style/fit-jpg-360" : url : url;
    }

    public enum ImageScale {
        BIG(1080),
        SMALL(360);
        
        public static PatchRedirect patch$Redirect;
        /**
         * Holds the pixel size that matches the style suffix buildImageUrl chooses for the
         * constant: fit-jpg-1080 for BIG and fit-jpg-360 for SMALL.
         */
        public int scale;

        private ImageScale(int scale) {
            this.scale = scale;
        }
    }
}
