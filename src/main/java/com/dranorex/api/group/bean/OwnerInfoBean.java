/*
 * Holds the profile of a group owner or post author as public fields filled from the server, with
 * counts and follow flags kept as strings and isAnon, isIdentify and isMe as ints; toString can be
 * taken over by the patch redirect.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class OwnerInfoBean implements Serializable {
    /*
     *"isFollowed":"0",#0未关注 1关注
     * */

    public static PatchRedirect patch$Redirect;
    public String videoCount;
    public String uid;
    public int isAnon;
    public String nickname;
    public String avatar;
    public String smallAvatar;
    public String sex;
    public String isFollowed;
    public String level;//用户等级
    public String fansCount;
    public String grade;
    public String enterYear;//入学年份
    public String major;//专业
    public String followStatus;//相互关注标识,是否是互相关注
    public int isIdentify;
    public String identifyDesc;
    public int isMe;//是否是自己


    @Override
    public String toString() {
        // When the patch proxy reports isSupport, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 314, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Only uid, nickname, avatar and level are printed; every other field is left out of the
        // text.
        return "OwnerInfoBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
