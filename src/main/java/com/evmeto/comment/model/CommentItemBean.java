/*
 * One top-level comment as parsed by fastjson, with its author, images, counters, nested replies
 * and delete permission. Counters and flags such as likes, replies and isLike stay strings. Helper
 * methods turn them into what callers need: a formatted time, a like boolean, and access to the
 * images. Each helper first asks PatchProxy and returns its result when isSupport is set.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.LinkInfoBean;
import com.dranorex.api.group.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * brief 评论item
 */
public class CommentItemBean implements Serializable {
    public static PatchRedirect patch$Redirect;


    /**
     * createdAt goes through DYNumberUtils.parseLong, then TribeUtil.formatTimeAgoOrDate; a supported
     * patch result takes precedence.
     */
    public String getFormatTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6701, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : TribeUtil.formatTimeAgoOrDate(DYNumberUtils.parseLong(createdAt));
    }

    @JSONField(name = "commentId")
    public String commentId;//评论id

    @JSONField(name = "user")
    public CommentUserInfoBean user;

    @JSONField(name = "imageObj")
    public List<ImageBean> imageObj;

    @JSONField(name = "floor")
    public String floor;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "replies")
    public String replies;

    @JSONField(name = "likes")
    public String likes;

    @JSONField(name = "isLike")
    public String isLike;

    @JSONField(name = "createdAt")
    public String createdAt;

    @JSONField(name = "relateId")
    public String relateId;

    @JSONField(name = "enableHot")
    public String enableHot;
    @JSONField(name = "replyList")
    public List<CommentReplyItemBean> replyList;
    @JSONField(name = "powerData")
    public PowerDataBean powerData;

    public int isDeleted;


    public int sort;
    public boolean isShowHint;


    public boolean isAll;//区分分区是否全部的帖子
    public List<LinkInfoBean> innerChainObj;

    public boolean isLike() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6702, new Class[0], Boolean.TYPE);
        // Only the exact string true counts as liked; null, 1 or TRUE all give false.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : "true".equals(isLike);
    }

    public List<ImageBean> getImageList() {
        return imageObj;
    }

    /**
     * Requires imageObj to be non-null and index to be from 0 to getImageListCount() minus 1; with
     * two images, index 2 makes List.get throw IndexOutOfBoundsException.
     */
    public ImageBean getImageList(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patch$Redirect, false, 6703, new Class[]{Integer.TYPE}, ImageBean.class);
        return proxy.isSupport ? (ImageBean) proxy.result : getImageList().get(index);
    }

    /**
     * Requires imageObj to be non-null, since size is called on it directly; when a comment may
     * have no images, check getImageList() first.
     */
    public int getImageListCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6704, new Class[0], Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : getImageList().size();
    }


    @Override
    public String toString() {
        // Prints only the identity, text and counter fields; isLike, powerData and the fields
        // without @JSONField are left out.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6705, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "CommentItemBean{" +
                "commentId='" + commentId + '\'' +
                ", user=" + user +
                ", imageObj='" + imageObj + '\'' +
                ", floor='" + floor + '\'' +
                ", content='" + content + '\'' +
                ", replies='" + replies + '\'' +
                ", likes='" + likes + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", relateId='" + relateId + '\'' +
                ", enableHot='" + enableHot + '\'' +
                ", replyList=" + replyList +
                '}';
    }

}
