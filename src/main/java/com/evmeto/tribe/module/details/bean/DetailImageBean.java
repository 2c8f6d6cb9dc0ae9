/*
 * Holds one image entry of a detail item, filled from JSON by fastjson through the @JSONField key
 * names, and chooses the URL to load at two sizes. Both getters return imgUrl untouched for a gif
 * and otherwise pass it to OssImageUtils.appendSmallJpgStyle or appendBigJpgStyle. Every method
 * first calls PatchProxy.proxy and returns the proxy's result when isSupport is true.
 */
package com.evmeto.tribe.module.details.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.OssImageUtils;

import java.io.Serializable;

public class DetailImageBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "imgUrl")
    public String imgUrl;
    @JSONField(name = "size")
    public String size;
    /**
     * Width, height and size arrive as Strings, so callers must parse them before doing any
     * arithmetic.
     */
    @JSONField(name = "width")
    public String width;
    @JSONField(name = "height")
    public String height;
    @JSONField(name = "ext")
    public String ext;
    @JSONField(name = "imgType")
    public String imgType;

    public String getOss360ImgUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4613, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // TextUtils.equals is null-safe and case-sensitive: ext "gif" returns imgUrl as is, while
        // "GIF", "jpg" or a null ext all go to appendSmallJpgStyle.
        if (TextUtils.equals("gif", this.ext)) {
            return this.imgUrl;
        }
        return OssImageUtils.appendSmallJpgStyle(this.imgUrl);
    }

    public String getOss1080ImgUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4614, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Same gif test as the small getter, so both sizes of a gif resolve to the identical
        // unstyled URL.
        if (TextUtils.equals("gif", this.ext)) {
            return this.imgUrl;
        }
        return OssImageUtils.appendBigJpgStyle(this.imgUrl);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4615, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "DetailImageBean{imgUrl='" + this.imgUrl + "', size='" + this.size + "', width='" + this.width + "', height='" + this.height + "', ext='" + this.ext + "', imgType='" + this.imgType + "'}";
    }
}
