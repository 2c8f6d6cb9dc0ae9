/*
 * Holds the selected publish tags for a TagSelectContract view through a shared
 * TagSelectViewModel. setViewModel stores the model and hands the same instance to the view, after
 * which setTags and getTags read and write its selectData list directly. Before that, setTags is
 * ignored and getTags returns null. getActivity and onActivityResult only forward to the view,
 * each first returning early when PatchProxy.proxy reports isSupport.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.view.mvp.TagSelectContract;

import java.util.List;

public class TagSelectPresenter implements TagSelectContract.IPresenter {
    public static PatchRedirect patch$Redirect;
    
    /**
     * Null until setViewModel runs. The object is shared with the view, so tag changes made here
     * are visible there.
     */
    public TagSelectViewModel viewModel;
    public TagSelectContract.IView view;
    
    
    public TagSelectPresenter(TagSelectContract.IView view) {
        view.setPresenter(this);
        this.view = view;
    }
    
    
    @Override
    public void setTags(List<PublishTagBean> tags) {
        if (viewModel != null) {
            // The caller's list reference is stored as is, so later changes the caller makes to
            // that list also show up in the view model.
            viewModel.selectData = tags;
        }
    }
    
    @Override
    public List<PublishTagBean> getTags() {
        if (viewModel != null) {
            return viewModel.selectData;
        }
        return null;
    }
    
    @Override
    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8538, new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        // Unlike onActivityResult, this path does not check view for null.
        return view.getActivity();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, 8540,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }
    
    }
    
    @Override
    public void setViewModel(TagSelectViewModel viewModel) {
        if (PatchProxy.proxy(new Object[]{viewModel}, this, patch$Redirect, false, 8539, new Class[]{TagSelectViewModel.class}, void.class).isSupport) {
            return;
        }
        // The field is assigned before the view null check, so setTags and getTags work even when
        // view is null.
        this.viewModel = viewModel;
        if (view != null) {
            view.setViewModel(viewModel);
        }
    }
}
