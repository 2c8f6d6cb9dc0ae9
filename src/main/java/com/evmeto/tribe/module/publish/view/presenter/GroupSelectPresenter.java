/*
 * Keeps the chosen group in a GroupSelectViewModel and mirrors changes both to its own view and to
 * the publish view of the hosting activity. bindViewModel must run before getGroupId, getGroupName
 * or onActivityResult, because those read model fields directly. To reach the publish screen it
 * gets the activity through its view, checks that it is an MvpActivity whose presenter is a
 * PublishPresenter, and calls that presenter's view. If any check fails, the call is dropped
 * without notice.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dranorex.api.publish.PublishConstants;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.tribe.module.publish.contract.PublishContract;
import com.evmeto.tribe.module.publish.model.view.GroupSelectViewModel;
import com.evmeto.tribe.module.publish.presenter.PublishPresenter;
import com.evmeto.tribe.module.publish.view.mvp.GroupSelectContract;

public class GroupSelectPresenter implements GroupSelectContract.IPresenter {

    public GroupSelectContract.IView view;
    public GroupSelectViewModel model;

    public GroupSelectPresenter(GroupSelectContract.IView view){
        // setPresenter runs before the view field is assigned, so during that call this
        // presenter's view field is still null.
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void loadGroups() {
        // Asks the publish view to open group selection for the current group id. The type checks
        // mean this only happens inside an MvpActivity backed by a PublishPresenter with an
        // attached view.
        Activity activity = getActivity();
        if (activity instanceof MvpActivity) {
            MvpActivity mvpActivity = (MvpActivity) activity;
            if (mvpActivity.getPresenter() instanceof PublishPresenter) {
                MvpBasePresenter presenter = (PublishPresenter) mvpActivity.getPresenter();
                if (presenter.getView() != null) {
                    ((PublishContract.IView) presenter.getView()).selectGroup(getGroupId());
                }
            }
        }
    }

    @Override
    public void bindViewModel(GroupSelectViewModel viewModel) {
        this.model = viewModel;
        // Binding also pushes the group result to the view at once, so the view shows the new
        // model without a separate call.
        notifyGroupSelected(viewModel.groupType, viewModel.joined);
    }

    private void notifyGroupSelected(int groupType, boolean joined){
        GroupSelectContract.IView view = this.view;
        if (view != null){
            view.showGroupResult(groupType, joined, getGroupId(), getGroupName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful result for request 121 that carries a group id different
        // from the current one. If the same group is picked again, for example id "7" while
        // model.gId is already "7", nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 121
                && data.getStringExtra(PublishConstants.ExtraKey.groupIdExtraKey) != null
                && !data.getStringExtra(PublishConstants.ExtraKey.groupIdExtraKey).equals(getGroupId())) {
            // The model is updated first so that getGroupId and getGroupName below already return
            // the new values.
            model.gId = data.getStringExtra(PublishConstants.ExtraKey.groupIdExtraKey);
            model.gName = data.getStringExtra(PublishConstants.ExtraKey.groupNameExtraKey);
            // The joined flag defaults to false when the extra is absent.
            boolean hasApply = data.getBooleanExtra(PublishConstants.ExtraKey.groupJoinedExtraKey, false);
            showGroupName(getGroupName());
            Activity activity = getActivity();
            if (activity instanceof MvpActivity) {
                MvpActivity mvpActivity = (MvpActivity) activity;
                if (mvpActivity.getPresenter() instanceof PublishPresenter) {
                    MvpBasePresenter presenter = (PublishPresenter) mvpActivity.getPresenter();
                    if (presenter.getView() != null) {
                        ((PublishContract.IView) presenter.getView()).onGroupChanged(getGroupId(), hasApply);
                    }
                }
            }
        }
    }

    private void showGroupName(String gName){
        GroupSelectContract.IView view = this.view;
        if (view != null){
            view.setGroupName(gName);
        }
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public String getGroupId() {
        return model.gId;
    }

    @Override
    public String getGroupName() {
        return model.gName;
    }
}
