/*
 * Holds a poster's profile page: identity and location fields, follow, fan and group counts as
 * strings, the groups the user belongs to as UniversityInfoBean items, and their home-feed
 * entries. MALE and FEMALE give the string codes that sex is held in, and toString can be taken
 * over by the patch redirect.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class UpOwnerBean implements Serializable {
    /**
     * sex is a String, so compare it against these constants with equals, not ==.
     */
    public static final String MALE = "1";
    public static final String FEMALE = "2";
    public static PatchRedirect patch$Redirect;

    public String avatar;
    public String nickName;
    public String sex;
    public String isFollowed;//是否关注了发布者
    public String horoscope;
    public String nation;
    public String province;
    public String city;
    public String followCount;//关注数量
    public String fansCount;//粉丝数量
    public String groupCount;//圈子数量
    public List<UniversityInfoBean> myGroupList;
    public List<UpOwnerHomeNewsBean> userHomeNewsList;

    public String isOwner;//自己发布的帖子为1排除是自己时显示关注按钮

    @Override
    public String toString() {
        // When isSupport is set, the patched text is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 300, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Both lists are printed through their elements' toString, so each UniversityInfoBean
        // shows in its own MyGroupItemBean format.
        return "UpOwnerBean{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", isFollowed='" + isFollowed + '\'' +
                ", horoscope='" + horoscope + '\'' +
                ", nation='" + nation + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", followCount='" + followCount + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", groupCount='" + groupCount + '\'' +
                ", isOwner='" + isOwner + '\'' +
                ", myGroupList=" + myGroupList +
                ", userHomeNewsList=" + userHomeNewsList +
                '}';
    }
}
