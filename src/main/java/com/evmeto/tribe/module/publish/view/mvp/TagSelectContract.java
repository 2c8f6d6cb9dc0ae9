/*
 * Contract whose view side is implemented by TagSelectView, which passes tags chosen in the picker
 * to the presenter through setTags. The presenter also accepts a TagSelectViewModel, returns the
 * current tags, exposes the activity and takes forwarded activity results. The view accepts the
 * same view model and results and supplies the activity that starts the picker.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

import java.util.List;

public interface TagSelectContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect = null;

        void setViewModel(TagSelectViewModel model);

        Activity getActivity();

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;

        void setViewModel(TagSelectViewModel model);

        void setTags(List<PublishTagBean> tags);

        Activity getActivity();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        List<PublishTagBean> getTags();
    }
}
