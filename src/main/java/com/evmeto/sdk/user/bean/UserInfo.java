/*
 * Serializable user profile, returned by getUserInfo and nested in LoginBean. Most fields are
 * plain strings, chatSign is a nested ChatSign and memberUnion is a list of Member entries.
 * toString prints every field, nested objects included.
 */
package com.evmeto.sdk.user.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    public String uid;
    public String avatar;
    public String birthday;
    /**
     * Bound from the JSON key userChatSign rather than chatSign; the other fields use their own
     * names as keys.
     */
    @JSONField(name = "userChatSign")
    public ChatSign chatSign;
    public String city;
    public List<Member> memberUnion;
    public String nation;
    public String nickname;
    public String phone;
    public String province;
    public String sex;

    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", chatSign=" + chatSign +
                ", city='" + city + '\'' +
                ", memberUnion=" + memberUnion +
                ", nation='" + nation + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
