/*
 * Groups a room's university info, the room itself and its message list into one serializable
 * record. toString returns a patched string when PatchProxy reports isSupport. Otherwise it nests
 * each part's own toString output, so a null part prints as null and the list prints its items in
 * order.
 */
package com.dranorex.module.home.recommend.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.group.bean.UniversityInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子聊天记录
 */
public class ChatRoomItemBean implements Serializable {
    /**
     * 大学信息
     */
    public UniversityInfoBean groupInfoVo;

    /**
     * 圈
     */
    public ChatRoomBean chatRoom;

    /**
     * 聊天
     */
    public List<ChatRoomMessageItemBean> messages;

    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 311, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "ChatRoomItemBean{" + "groupInfoVo=" + groupInfoVo + ", chatRoom=" + chatRoom + ", messages=" + messages + '}';
    }
}
