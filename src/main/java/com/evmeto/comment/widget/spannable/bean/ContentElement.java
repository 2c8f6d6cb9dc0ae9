/*
 * Serializable value object for one piece of comment content that carries only string fields.
 * equals and hashCode treat a null field and an empty string as the same value and use the same
 * fourteen fields, so two elements that are equal also hash the same. typeId, linkFloor and argsId
 * take part in neither. toString prints every field except argsId.
 */
package com.evmeto.comment.widget.spannable.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ContentElement implements Serializable {

    public static PatchRedirect patch$Redirect;

    /**
     * All fields are public, mutable strings read directly by equals and hashCode, so changing one
     * after the element is stored in a hash-based collection changes its hash.
     */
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

        // The identity check returns before any field work. Anything that is not a ContentElement,
        // including null, is unequal.
        if (this == object) {
            return true;
        }

        if (!(object instanceof ContentElement)) {
            return false;
        }

        ContentElement element = (ContentElement) object;

        // The first pass only checks that each field is empty on both sides or non-empty on both.
        // For example, style null against style "" passes here and is never compared further.
        if (TextUtils.isEmpty(safe) != TextUtils.isEmpty(element.safe)) {
            return false;
        }

        if (TextUtils.isEmpty(style) != TextUtils.isEmpty(element.style)) {
            return false;
        }

        if (TextUtils.isEmpty(text) != TextUtils.isEmpty(element.text)) {
            return false;
        }

        if (TextUtils.isEmpty(src) != TextUtils.isEmpty(element.src)) {
            return false;
        }

        if (TextUtils.isEmpty(title) != TextUtils.isEmpty(element.title)) {
            return false;
        }

        if (TextUtils.isEmpty(num) != TextUtils.isEmpty(element.num)) {
            return false;
        }

        if (TextUtils.isEmpty(url) != TextUtils.isEmpty(element.url)) {
            return false;
        }

        if (TextUtils.isEmpty(video) != TextUtils.isEmpty(element.video)) {
            return false;
        }

        if (TextUtils.isEmpty(emoji) != TextUtils.isEmpty(element.emoji)) {
            return false;
        }

        if (TextUtils.isEmpty(thumb) != TextUtils.isEmpty(element.thumb)) {
            return false;
        }

        if (TextUtils.isEmpty(player) != TextUtils.isEmpty(element.player)) {
            return false;
        }

        if (TextUtils.isEmpty(from) != TextUtils.isEmpty(element.from)) {
            return false;
        }

        if (TextUtils.isEmpty(swf) != TextUtils.isEmpty(element.swf)) {
            return false;
        }

        if (TextUtils.isEmpty(linkStyle) != TextUtils.isEmpty(element.linkStyle)) {
            return false;
        }

        // In the second pass, emptiness already matches, so a non-empty field on this side is
        // compared with String.equals. A field that is empty on both sides is skipped.
        if (!TextUtils.isEmpty(safe) && !safe.equals(element.safe)) {
            return false;
        }

        if (!TextUtils.isEmpty(style) && !style.equals(element.style)) {
            return false;
        }

        if (!TextUtils.isEmpty(text) && !text.equals(element.text)) {
            return false;
        }

        if (!TextUtils.isEmpty(src) && !src.equals(element.src)) {
            return false;
        }

        if (!TextUtils.isEmpty(title) && !title.equals(element.title)) {
            return false;
        }

        if (!TextUtils.isEmpty(num) && !num.equals(element.num)) {
            return false;
        }

        if (!TextUtils.isEmpty(url) && !url.equals(element.url)) {
            return false;
        }

        if (!TextUtils.isEmpty(video) && !video.equals(element.video)) {
            return false;
        }

        if (!TextUtils.isEmpty(emoji) && !emoji.equals(element.emoji)) {
            return false;
        }

        if (!TextUtils.isEmpty(thumb) && !thumb.equals(element.thumb)) {
            return false;
        }

        if (!TextUtils.isEmpty(player) && !player.equals(element.player)) {
            return false;
        }

        if (!TextUtils.isEmpty(from) && !from.equals(element.from)) {
            return false;
        }

        if (!TextUtils.isEmpty(linkStyle) && !linkStyle.equals(element.linkStyle)) {
            return false;
        }

        if (!TextUtils.isEmpty(swf) && !swf.equals(element.swf)) {
            return false;
        }

        // Reaching here means each of the fourteen compared fields matched or was empty on both
        // sides.
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7138,
                new Class[0], Integer.TYPE);
        if (patchResult.isSupport) {
            return (Integer) patchResult.result;
        }
        // Empty fields are skipped entirely rather than hashed as 0, which matches equals treating
        // null and empty alike. Each non-empty field folds in as 31 * result + hash. For style "a"
        // (97) and text "b" (98) the result is 31 * 97 + 98 = 3105. Style "a" alone and text "a"
        // alone both give 97, and equals still tells them apart.
        if (!TextUtils.isEmpty(style)) {
            result = style.hashCode();
        }

        if (!TextUtils.isEmpty(text)) {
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
        // Null fields print as the word null between quotes, so a null field and an empty field
        // look different here even though equals treats them alike.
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
