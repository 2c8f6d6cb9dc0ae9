/*
 * Page of replies to one comment as parsed by fastjson: the JSON key commentList fills the field
 * list, and replyCount stays a string.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class CommentReplyBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "commentList")
    public List<CommentReplyItemBean> list;
    @JSONField(name = "replyCount")
    public String replyCount; //回复数量

    @Override
    public String toString() {
        // The patch result wins when isSupport is set; otherwise prints list and replyCount.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6855, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "CommentReplyBean{" +
                "list=" + list +
                ", replyCount='" + replyCount + '\'' +
                '}';
    }
}
