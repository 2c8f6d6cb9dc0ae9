/*
 * Pairs a view that lists group categories with a presenter that tracks the selection. The
 * presenter picks a category directly or sets it from a name, a result string and an id. It also
 * holds a university choice, exposes its name and an nid, and takes forwarded activity results.
 * The view reports its own name and nid and shows categories through showCategories; both sides
 * expose onDestroy.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;
import com.dranorex.api.group.bean.UniversityInfoBean;

import java.util.List;

public interface GroupCategoryContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<GroupCategoryContract.IPresenter> {

        PatchRedirect viewPatchRedirect = null;

        String getName();

        String getNid();

        // 显示分类列表
        void showCategories(List<GroupCategoryBean> list);

        void onDestroy();
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;

        void selectCategory(GroupCategoryBean category);

        void setSelectedCategory(String name, String result, String id);

        void onDestroy();

        void setUniversity(UniversityInfoBean universityInfoBea);

        String getUniversityName();

        String getNid();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
