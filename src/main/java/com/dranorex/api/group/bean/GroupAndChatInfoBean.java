/*
 * Extends UniversityInfoBean with current and next level, experience progress, a KOL user list and
 * chat room data, so it fits anywhere a UniversityInfoBean is expected. The experience values are
 * long, the levels int.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.module.home.recommend.bean.ChatRoomBean;
import com.dranorex.module.home.recommend.bean.ChatRoomItemBean;

import java.io.Serializable;
import java.util.List;

public class GroupAndChatInfoBean extends UniversityInfoBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public ChatRoomItemBean chatRecRes;
    public ChatRoomBean chatRoomDetail;
    public long currExp;
    public long currExpThreshold;
    public int currLevel;
    public int defaultList;
    public List<GroupKolBean> groupKOL;
    public long nextExpThreshold;
    public int nextLevel;
}
