/*
 * Holds one page of comments parsed by fastjson: the JSON count arrives as the string total, and
 * commentList holds the comment items.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * brief 评论列表
 */
public class CommentBean implements Serializable {
    public static PatchRedirect patch$Redirect;


    @JSONField(name = "count")
    public String total;
    @JSONField(name = "commentList")
    public List<CommentItemBean> commentList;

    public String getTotal() {
        return total;
    }


    @Override
    public String toString() {
        // Returns the patch result when isSupport is set; otherwise builds a string from total and
        // the list, whose items print through their own toString.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7005, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "CommentBean{" +
                "total='" + total + '\'' +
                ", commentList=" + commentList +
                '}';
    }

}
