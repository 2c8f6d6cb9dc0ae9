/*
 * Bundles a shared group page: the group's info, its member list of GroupKolBean, and a list of
 * DetailInfoBean posts.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import java.io.Serializable;
import java.util.List;

public class ShareGroupBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    public ShareGroupInfo groupInfo ;
    public List<GroupKolBean> groupMember ;
    public List<DetailInfoBean> list ;
}
