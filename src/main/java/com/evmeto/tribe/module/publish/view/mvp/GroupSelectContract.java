/*
 * Contract for picking a group: the presenter loads groups, binds a GroupSelectViewModel, returns
 * the chosen group's id and name, and handles forwarded activity results. The view shows the group
 * name, plus a result made of a code, an authorization flag, a message and a jurisdiction string.
 * Both sides expose the hosting activity.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.view.GroupSelectViewModel;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

public interface GroupSelectContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect = null;

        Activity getActivity();

        void setGroupName(String groupName);

        void showGroupResult(int code, boolean isAuthorized, String msg, String jurisdiction);
    }


    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;

        Activity getActivity();

        void loadGroups();

        void bindViewModel(GroupSelectViewModel model);

        String getGroupId();

        String getGroupName();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
