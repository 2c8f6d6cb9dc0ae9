/*
 * One reply to a comment, parsed by fastjson, with its author, text, time and delete permission. A
 * reply that answers another reply holds that reply in replyReplyInfo, which is of this same type,
 * so replies can nest. Fields without @JSONField, such as isNative, likes and isLike, are matched
 * by their own names.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.LinkInfoBean;

import java.io.Serializable;
import java.util.List;

public class CommentReplyItemBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * Formats the time the same way as CommentItemBean.getFormatTime: createdAt through
     * DYNumberUtils.parseLong, then TribeUtil.formatTimeAgoOrDate.
     */
    public String getFormatTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6637, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : TribeUtil.formatTimeAgoOrDate(DYNumberUtils.parseLong(createdAt));
    }

    /**
     * The JSON key is replyToId, not replyId, so renaming either side breaks the mapping.
     */
    @JSONField(name = "replyToId")
    public String replyId;//评论回复id

    @JSONField(name = "commentId")
    public String commentId;//评论id

    @JSONField(name = "user")
    public CommentUserInfoBean userInfo; //回复者信息


    @JSONField(name = "content")
    public String content; //内容

    public int isDeleted;

    @JSONField(name = "createdAt")
    public String createdAt;

    @JSONField(name = "replyReplyInfo")
    public CommentReplyItemBean replyReplyInfo;//评论回复回复信息

    @JSONField(name = "powerData")
    public PowerDataBean powerData;//权限对象


    /**
     * 是否原生的
     */
    public boolean isNative;

    public String likes; //点赞数量

    public String isLike; //是否点赞

    public List<LinkInfoBean> innerChainObj;//跳转内链


    @Override
    public String toString() {
        // Prints only identity, author, text and time; the nested reply and the counters are left
        // out.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6636, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "CommentReplyItemBean{" +
                "replyId='" + replyId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", userInfo=" + userInfo +
                ", content='" + content + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
