package com.evmeto.comment.widget.spannable.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * Serializable bean holding the string attributes of one content element. No field is initialised,
 * so every field starts as null.
 */
public class ContentElement implements Serializable {

    public static PatchRedirect patch$Redirect;

    public String style;
    public String text;
    public String src;
    public String title;
    public String num;
    public String safe;
    public String url;
    public String linkStyle;
    public String typeId;
    public String video;
    public String emoji;
    public String thumb;
    public String player;
    public String from;
    public String swf;
    public String linkFloor; //楼层号
    public String argsId;


    @Override
    public boolean equals(Object object) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{object}, this, patch$Redirect, false, 7137,
                new Class[]{Object.class}, Boolean.TYPE);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }

        // The same reference counts as equal without any field checks.
        if (this == object) {
            return true;
        }

        // A null argument also returns false here, because instanceof is false for null.
        if (!(object instanceof ContentElement)) {
            return false;
        }

        ContentElement element = (ContentElement) object;

        if (!TextUtils.isEmpty(safe)) {
            return false;
        }

        if (!TextUtils.isEmpty(style)) {
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            return false;
        }

        if (!TextUtils.isEmpty(src)) {
            return false;
        }

        if (!TextUtils.isEmpty(title)) {
            return false;
        }

        if (!TextUtils.isEmpty(num)) {
            return false;
        }

        if (!TextUtils.isEmpty(url)) {
            return false;
        }

        if (!TextUtils.isEmpty(video)) {
            return false;
        }

        if (!TextUtils.isEmpty(emoji)) {
            return false;
        }

        if (!TextUtils.isEmpty(thumb)) {
            return false;
        }

        if (TextUtils.isEmpty(player)) {
            return false;
        }

        if (!TextUtils.isEmpty(from)) {
            return false;
        }

        if (!TextUtils.isEmpty(swf)) {
            return false;
        }

        if (!TextUtils.isEmpty(linkStyle)) {
            return false;
        }

        if (!safe.equals(element.safe)) {
            return false;
        }

        if (!style.equals(element.style)) {
            return false;
        }

        if (!text.equals(element.text)) {
            return false;
        }

        if (!src.equals(element.src)) {
            return false;
        }

        if (!title.equals(element.title)) {
            return false;
        }

        if (!num.equals(element.num)) {
            return false;
        }

        if (!url.equals(element.url)) {
            return false;
        }

        if (!video.equals(element.video)) {
            return false;
        }

        if (!emoji.equals(element.emoji)) {
            return false;
        }

        if (!thumb.equals(element.thumb)) {
            return false;
        }

        if (!player.equals(element.player)) {
            return false;
        }

        if (!from.equals(element.from)) {
            return false;
        }

        if (!linkStyle.equals(element.linkStyle)) {
            return false;
        }

        if (!swf.equals(element.swf)) {
            return false;
        }

        return true;
    }

    /**
     * Folds the non-empty fields in a fixed order with the multiplier 31. Null and empty strings
     * add nothing, so they hash the same. typeId, linkFloor and argsId are not used. Reordering
     * the steps changes every hash value.
     */
    @Override
    public int hashCode() {
        int result = 0;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7138,
                new Class[0], Integer.TYPE);
        if (patchResult.isSupport) {
            return (Integer) patchResult.result;
        }
        // style seeds the result instead of being multiplied in. With only text "a" set, the hash
        // is 97.
        if (!TextUtils.isEmpty(style)) {
            result = style.hashCode();
        }

        if (!TextUtils.isEmpty(text)) {
            // Example: style "a" and text "b" give 97 * 31 + 98 = 3105.
            result = 31 * result + text.hashCode();
        }

        if (!TextUtils.isEmpty(src)) {
            result = 31 * result + src.hashCode();
        }

        if (!TextUtils.isEmpty(title)) {
            result = 31 * result + title.hashCode();
        }

        if (!TextUtils.isEmpty(num)) {
            result = 31 * result + num.hashCode();
        }

        if (!TextUtils.isEmpty(safe)) {
            result = 31 * result + safe.hashCode();
        }

        if (!TextUtils.isEmpty(url)) {
            result = 31 * result + url.hashCode();
        }

        if (!TextUtils.isEmpty(linkStyle)) {
            result = 31 * result + linkStyle.hashCode();
        }

        if (!TextUtils.isEmpty(video)) {
            result = 31 * result + video.hashCode();
        }

        if (!TextUtils.isEmpty(emoji)) {
            result = 31 * result + emoji.hashCode();
        }

        if (!TextUtils.isEmpty(thumb)) {
            result = 31 * result + thumb.hashCode();
        }

        if (!TextUtils.isEmpty(player)) {
            result = 31 * result + player.hashCode();
        }

        if (!TextUtils.isEmpty(from)) {
            result = 31 * result + from.hashCode();
        }

        if (!TextUtils.isEmpty(swf)) {
            result = 31 * result + swf.hashCode();
        }

        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7139,
                new Class[0], String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        // Null fields print as the word null inside quotes. argsId is not included.
        return "{" +
                "style='" + style + '\'' +
                ", text='" + text + '\'' +
                ", src='" + src + '\'' +
                ", title='" + title + '\'' +
                ", num='" + num + '\'' +
                ", safe='" + safe + '\'' +
                ", url='" + url + '\'' +
                ", linkStyle='" + linkStyle + '\'' +
                ", typeId='" + typeId + '\'' +
                ", video='" + video + '\'' +
                ", emoji='" + emoji + '\'' +
                ", thumb='" + thumb + '\'' +
                ", player='" + player + '\'' +
                ", from='" + from + '\'' +
                ", swf='" + swf + '\'' +
                ", linkFloor='" + linkFloor + '\'' +
                '}';
    }
}
