/*
 * Carries one share request: title, text, link, image and related fields. It is Serializable, and
 * its fastjson annotations map several fields to differently named JSON keys. The accessors for
 * title, content, link_url and img_url run DYStrUtils.sanitize both when writing and when reading.
 * All fields are public, so a direct field write skips the setter, and only the getter then
 * sanitizes. type chooses between a link share and an image share.
 */
package com.evmeto.sdk.sharebridge;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class ShareActivityBean implements Serializable {

    public static final int SHARE_TYPE_LINK = 0;
    public static final int SHARE_TYPE_PIC = 1;

    public static PatchRedirect patch$Redirect;

    /**
     * JSON key and field name differ here and below: name maps to title, link to link_url, url to
     * img_url; content and platform keep their names.
     */
    @JSONField(name = "name")
    public String title;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "link")
    public String link_url;
    @JSONField(name = "platform")
    public String platform = "0";
    @JSONField(name = "url")
    public String img_url; //分享的图片地址

    public String scrsurl;
    public String scrsdesc;
    public String scrstitle;
    public String imgBase64;// 分享的图片地址 base64 string
    public String miniPathKey;// 小程序的页面 key
    public String from;
    public String defaultUrl;// 默认分享地址

    /**
     * 分享类型
     * 0    链接，h5 小程序等等   link_url
     * 1    图片分享       img_url
     */
    public int type = SHARE_TYPE_LINK;

    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2942, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Sanitizing again on read means a value written straight into the public field still
        // comes out sanitized.
        return DYStrUtils.sanitize(content);
    }

    public String getImg_url() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2943, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYStrUtils.sanitize(img_url);
    }

    public String getLink_url() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2944, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYStrUtils.sanitize(link_url);
    }

    /**
     * Unlike the other getters, miniPathKey is returned unchanged, with no sanitize call and no
     * PatchProxy guard.
     */
    public String getMiniPathKey() {
        return miniPathKey;
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2941, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYStrUtils.sanitize(title);
    }

    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patch$Redirect, false, 2945, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.content = DYStrUtils.sanitize(content);
    }

    public void setImg_url(String img_url) {
        if (PatchProxy.proxy(new Object[]{img_url}, this, patch$Redirect, false, 2946, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.img_url = DYStrUtils.sanitize(img_url);
    }

    public void setLink_url(String link_url) {
        if (PatchProxy.proxy(new Object[]{link_url}, this, patch$Redirect, false, 2947, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.link_url = DYStrUtils.sanitize(link_url);
    }

    public void setMiniPathKey(String miniPathKey) {
        this.miniPathKey = miniPathKey;
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patch$Redirect, false, 2940, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.title = DYStrUtils.sanitize(title);
    }
}
