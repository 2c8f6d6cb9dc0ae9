/*
 * Serializable record of one publish task keyed by taskId. It carries group, content, location,
 * cover, vote and topic values for the post. sendingStatus starts at DATA_SENDING and holds one of
 * the three status codes declared here. navigateCate starts as an empty GroupCateBean rather than
 * null.
 */
package com.evmeto.tribe.module.publish.model;

import cn.dalroro.university.publish.bean.UploadContentTypeBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class PublishInfo implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * Same codes as PublishProgressInfo, so a status can be moved between the two classes
     * unchanged.
     */
    public static final int DATA_SENDING = 1;//发送中
    public static final int DATA_SEND_SUCCESS = 2;//发送完成
    public static final int DATA_SEND_FAIL = 3;//发送失败


    @JSONField(name = "taskId")
    public String taskId;//任务唯一标识

    @JSONField(name = "gid")
    public String gid;

    @JSONField(name = "groupName")
    public String groupName;

    @JSONField(name = "contentType")
    public String contentType;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "geospatial")
    public String geospatial;

    @JSONField(name = "geoName")
    public String geoName;

    /**
     * The JSON key adds Str to the field's base name, so JSON carrying coverImageBase64 does not
     * fill this field.
     */
    @JSONField(name = "coverImageBase64Str")
    public String coverImageBase64Str;

    /**
     * Kept as a string, so any ordering or arithmetic needs the caller to parse it first.
     */
    @JSONField(name = "timestamp")
    public String timestamp;

    @JSONField(name = "sendingStatus")
    public int sendingStatus = DATA_SENDING;

    public List<UploadContentTypeBean> imageList;
    /**
     * Starts as an empty GroupCateBean with null nid and name, so reading navigateCate.nid on a
     * new object gives null instead of throwing.
     */
    public GroupCateBean navigateCate = new GroupCateBean();

    public List<UploadContentTypeBean> contentTypeBeanList;
    public boolean anonymous;
    public String topicIds;
    public String coverPath;
    public String voteText;
    public String voteTitle;
    public String voteDeadLine;
    public String voteDeadLineType;
    public String nid;
    public String innerChain;
    public String text;

    public PublishInfo() {
    }

    @Override
    public String toString() {
        // Covers the task, group, content and status fields only; lists, cover path, vote, topic,
        // nid, innerChain, text and anonymous are left out.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 680, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "PublishInfo{" +
                "taskId='" + taskId + '\'' +
                ", gid='" + gid + '\'' +
                ", groupName='" + groupName + '\'' +
                ", contentType='" + contentType + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", geospatial='" + geospatial + '\'' +
                ", geoName='" + geoName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sendingStatus=" + sendingStatus +
                '}';
    }
}
