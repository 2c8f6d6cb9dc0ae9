/*
 * Carries the data for one share request: the target type, title and content text, thumbnail and
 * link URLs, an optional Bitmap, and WeChat mini-program and emoji fields. All fields are public
 * and mutable. They are filled either by the nine-argument constructor or by Builder, whose
 * chained setters collect the same fields and whose build() passes them to that constructor in the
 * same order. Any field left unset stays null. toString and build first call PatchProxy.proxy and
 * return its result whenever isSupport is set.
 */
package com.evmeto.sdk.share.model;

import android.graphics.Bitmap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYShareBean {
    public static PatchRedirect patchRedirect;
    public DYShareType shareType;

    public String title;
    public String content;
    public String thumbUrl;
    public String targetUrl;
    public Bitmap bitmap;
    public String wxMiniPath;
    public String wxMiniUserName;
    public String wxEmojiUrl;

    /**
     * Arguments are stored exactly as given, with no null or empty checks, and the Bitmap is kept
     * by reference rather than copied.
     */
    public DYShareBean(DYShareType shareType, String title, String content,
                        String thumbUrl, String targetUrl, Bitmap bitmap, String wxMiniPath, String wxMiniUserName, String wxEmojiUrl) {
        this.shareType = shareType;
        this.title = title;
        this.content = content;
        this.thumbUrl = thumbUrl;
        this.targetUrl = targetUrl;
        this.bitmap = bitmap;
        this.wxMiniPath = wxMiniPath;
        this.wxMiniUserName = wxMiniUserName;
        this.wxEmojiUrl = wxEmojiUrl;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                2115, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        // String fields are wrapped in single quotes, so a null field prints as 'null'; shareType
        // and bitmap print through their own toString.
        return "DYShareBean{" +
                "shareType=" + shareType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", bitmap=" + bitmap +
                ", wxMiniPath='" + wxMiniPath + '\'' +
                ", wxMiniUserName='" + wxMiniUserName + '\'' +
                ", wxEmojiUrl='" + wxEmojiUrl + '\'' +
                '}';
    }

    /**
     * The Builder holds its own set of fields and nothing is reset after build(), so it can be
     * reused: each build() call makes a new DYShareBean from the values set so far.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public DYShareType shareType;

        public String title;
        public String content;
        public String thumbUrl;
        public String targetUrl;
        public Bitmap bitmap;
        public String wxMiniPath;
        public String wxMiniUserName;
        public String wxEmojiUrl;

        public Builder setShareType(DYShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setWxMiniPath(String wxMiniPath) {
            this.wxMiniPath = wxMiniPath;
            return this;
        }

        public Builder setWxMiniUserName(String wxMiniUserName) {
            this.wxMiniUserName = wxMiniUserName;
            return this;
        }

        public Builder setWxEmojiUrl(String wxEmojiUrl) {
            this.wxEmojiUrl = wxEmojiUrl;
            return this;
        }

        public DYShareBean build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                    2063, new Class[0], DYShareBean.class);
            if (proxyResult.isSupport) {
                return (DYShareBean) proxyResult.result;
            }

            return new DYShareBean(shareType, title, content, thumbUrl, targetUrl, bitmap, wxMiniPath, wxMiniUserName, wxEmojiUrl);
        }
    }
}
