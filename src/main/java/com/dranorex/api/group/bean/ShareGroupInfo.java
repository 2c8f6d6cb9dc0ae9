/*
 * Holds a shared group's details as strings, such as ids, names, cover, background, mask start and
 * end, times, member count and level, with groupJoined as a real boolean rather than text.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class ShareGroupInfo implements Serializable {

    public static PatchRedirect patch$Redirect;
    public boolean groupJoined;
    public String gid;
    public String mname;
    public String cid;
    public String utime;
    public String chatId;
    public String cover;
    public String bg;
    public String name;
    public String ctime;
    public String num;
    public String owner;
    public String level;
    public String msgCount;
    public String bgMaskStart;
    public String bgMaskEnd;
    public String bgIcon;
}
