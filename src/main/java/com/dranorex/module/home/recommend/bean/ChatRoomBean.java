/*
 * Serializable data holder for one group chat room, with every field, the member count included,
 * kept as a String. toString first offers the call to PatchProxy and returns its result when
 * isSupport is set; otherwise it lists all seven fields and prints absent ones as null.
 */
package com.dranorex.module.home.recommend.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ChatRoomBean implements Serializable {

    /**
     * 圈子名称
     */
    public String name;

    /**
     * 圈ID
     */
    public String id;


    /**
     * 圈子id
     */
    public String qid;

    /**
     * 圈子简介
     */
    public String introduction;


    /**
     * 圈公告
     */
    public String notification;


    /**
     * 圈子头像
     */
    public String faceUrl;

    /**
     * 圈子成员数
     */
    public String memberNum;


    /**
     * Static, so it is not part of the serialized form.
     */
    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 296, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "ChatRoomBean{name='" + name + '\'' + ", id='" + id + '\'' + ", qid='" + qid + '\'' + ", introduction='" + introduction + '\'' + ", notification='" + notification + '\'' + ", faceUrl='" + faceUrl + '\'' + ", memberNum='" + memberNum + '\'' + '}';
    }
}
