/*
 * Serializable user entry with uid, nickname and two avatar strings, used as
 * GroupAndChatInfoBean.groupKOL entries.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class GroupKolBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String avatar;
    public String nickname;
    public String smallAvatar;
    public String uid;
}
