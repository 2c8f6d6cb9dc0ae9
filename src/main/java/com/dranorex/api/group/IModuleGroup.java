/*
 * Declares the group module's contract as an IDYProvider, so callers can reach it through a
 * provider lookup. Some methods act on a group or user for a given Context: they check, join,
 * leave, open or show it. Others return a Fragment, the current group id, or material, title and
 * university beans.
 */
package com.dranorex.api.group;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.interfaces.Callback;

public interface IModuleGroup extends IDYProvider {
    PatchRedirect patchRedirect = null;

    /**
     * Returns void and reports through the Callback, so the status is not known when this call
     * returns.
     */
    void checkJoinStatus(Context context, String uid, Callback<String> callback);

    Object convertDetailInfo(DetailInfoBean infoBean);

    Fragment getGroupFragment();

    String getGroupId();

    GroupMaterialBean getMaterialBean(String materialId);

    GroupTitleBean getGroupTitle(int level);

    UniversityInfoBean getUniversityInfo(Fragment fragment);

    void joinGroup(Context context, String groupId, Callback<String> callback);

    /**
     * Unlike joinGroup it takes no callback, so this method gives the caller no success or failure
     * report.
     */
    void leaveGroup(Context context, String uid);

    void openGroupDetail(Context context, String uid);

    void openGroupWithBundle(Context context, String groupId, Bundle bundle);

    void showGroupDetail(Context context, DetailInfoBean infoBean);

    void showGroupMenu(Context context, String uid);
}
