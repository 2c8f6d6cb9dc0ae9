/*
 * Holds the user shown on a repost: id, nickname, avatar, comma-separated medal ids, and two
 * follow flags kept as strings.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class RepostUser implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String uid;
    public String nickname;
    public String avatar;

    /**
     * 逗号分隔的勋章id，若没有nil
     */
    public String materialIds;
    /**
     * 非自己，是否已关注
     */
    public String isFollowed;
    /**
     * 非自己，是否相互关注的字段
     */
    public String followStatus;
}
