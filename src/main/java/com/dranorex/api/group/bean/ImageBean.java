/*
 * Serializable image record whose ext string decides how display URLs are built. For a non-empty
 * ext that does not end in "gif" after lowercasing, OssImageUtils adds a large or small JPG style.
 * For an empty, null or gif ext, it adds the WebP style. isGif uses the same gif test but returns
 * false for an empty ext. Size, width and height are kept as strings.
 */
package com.dranorex.api.group.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.OssImageUtils;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String ext;
    public String height;
    public String imgType;
    public String imgUrl;
    public String size;
    public String width;

    /**
     * For ext "PNG", the lowercase "png" fails the gif test, so appendBigJpgStyle is used; for
     * "GIF" or a null ext, appendWebpStyle is used.
     */
    public String getOss1080ImgUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 279, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // TextUtils.isEmpty is checked first, so toLowerCase never runs on null. A null or empty
        // ext falls through to the WebP branch.
        if (!TextUtils.isEmpty(this.ext) && !this.ext.toLowerCase().endsWith("gif")) {
            return OssImageUtils.appendBigJpgStyle(this.imgUrl);
        }
        return OssImageUtils.appendWebpStyle(this.imgUrl);
    }

    /**
     * Same branching as getOss1080ImgUrl, but the non-gif case uses appendSmallJpgStyle.
     */
    public String getOss360ImgUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 277, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(this.ext) && !this.ext.toLowerCase().endsWith("gif")) {
            return OssImageUtils.appendSmallJpgStyle(this.imgUrl);
        }
        return OssImageUtils.appendWebpStyle(this.imgUrl);
    }

    /**
     * Unlike the URL methods, an empty or null ext returns false here, so a false isGif does not
     * mean a JPG style URL. The test is a suffix match, so any ext ending in "gif" counts.
     */
    public boolean isGif() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 278, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!TextUtils.isEmpty(this.ext) && this.ext.toLowerCase().endsWith("gif")) {
            return true;
        }
        return false;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 280, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "ImageBean{imgUrl='" + this.imgUrl + "', size='" + this.size + "', width='" + this.width + "', height='" + this.height + "', ext='" + this.ext + "', imgType='" + this.imgType + "'}";
    }
}
