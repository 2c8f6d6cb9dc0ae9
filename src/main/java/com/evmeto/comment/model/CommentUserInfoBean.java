/*
 * Author data attached to a comment or reply, parsed by fastjson. The text fields stay strings,
 * while isIdentify, isMe and isAnon are ints with no @JSONField, so fastjson reads them by their
 * own names.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * brief 评论发帖用户信息
 */
public class CommentUserInfoBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "nickname")
    public String nickname; //发帖人昵称

    @JSONField(name = "avatar")
    public String avatar;//大头像

    @JSONField(name = "uid")
    public String uid;//发帖人uid

    @JSONField(name = "smallAvatar")
    public String smallAvatar;//小头像

    @JSONField(name = "isFollowed")
    public String isFollowed;//是否已经关注

    /**
     * An array rather than a list, so fastjson fills a String[] from the JSON array.
     */
    @JSONField(name = "materialIds")
    public String[] materialIds;//挂件 材料id
    public String sex;
    @JSONField(name = "level")
    public String level; //等级
    public int isIdentify; //是否管理员身份
    public int isMe; //是否我的
    public int isAnon; //是否 匿名

    @Override
    public String toString() {
        // Prints the identity, avatar, follow and level fields; sex, materialIds and the int flags
        // are left out.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6969, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "CommentUserInfoBean{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uid='" + uid + '\'' +
                ", smallAvatar='" + smallAvatar + '\'' +
                ", isFollowed='" + isFollowed + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
