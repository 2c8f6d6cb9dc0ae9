/*
 * Feeds a category view its category lists, either from a university bean for the current user or
 * from the list returned in a result Intent. Every list goes through showCategories, and null
 * stands for the empty state. The selected nid and name are read back from the view.
 * setSelectedCategory only stores its values in fields, and the constructor hands this presenter
 * to the view.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.evmeto.tribe.module.publish.view.mvp.GroupCategoryContract;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.publish.PublishConstants;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryPresenter implements GroupCategoryContract.IPresenter{

    public GroupCategoryContract.IView view;
    public String univId;
    public String selectedName;
    public String selectedNid;

    public GroupCategoryPresenter(GroupCategoryContract.IView view){
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Pushes null to the view as the empty state, and does nothing when no view is attached.
     */
    private void showEmptyCategories() {
        GroupCategoryContract.IView view = this.view;
        if (view != null) {
            view.showCategories(null);
        }
    }

    @Override
    public void selectCategory(GroupCategoryBean category) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 121 is handled; any other result leaves the
        // view as it is. A missing extra, a null list or an empty list all end in the empty state,
        // so an empty ArrayList shows null rather than an empty list.
        if (resultCode == Activity.RESULT_OK && requestCode == 121) {
            if (data.getSerializableExtra(PublishConstants.ExtraKey.categoryListExtraKey) != null) {
                // The extra is read a second time and cast unchecked, so it must have been put as
                // an ArrayList of GroupCategoryBean.
                ArrayList<GroupCategoryBean> categories = (ArrayList<GroupCategoryBean>)data.getSerializableExtra(PublishConstants.ExtraKey.categoryListExtraKey);
                if (view == null || categories == null || categories.isEmpty()){
                    showEmptyCategories();
                }
                else {
                    view.showCategories(categories);
                }
            }
            else {
                showEmptyCategories();
            }
        }
    }

    @Override
    public void setSelectedCategory(String univId, String nid, String nname) {
        this.univId = univId;
        this.selectedName = nname;
        this.selectedNid = nid;
    }

    @Override
    public void setUniversity(UniversityInfoBean bean) {
        // A null bean or a detached view leaves the categories already on screen unchanged.
        if (bean == null || view == null){
            return ;
        }
        // The list is built by the bean for the id of the current user, so different users can see
        // different categories for the same university.
        List<GroupCategoryBean> categories = bean.getNavigateCates(UserInfoManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(selectedNid)){
            for (GroupCategoryBean buff : categories){
                if (TextUtils.equals(buff.nid, selectedNid)){
                    break;
                }
            }
        }
        view.showCategories(categories);
    }

    @Override
    public String getNid() {
        // Both getters read from the view rather than from the stored fields, and return an empty
        // string once no view is attached.
        return view != null ? view.getNid() : "";
    }

    @Override
    public String getUniversityName() {
        return view != null ? view.getName() : "";
    }

    @Override
    public void onDestroy() {
        view.onDestroy();
    }

}
