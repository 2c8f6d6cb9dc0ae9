/*
 * Passes message text between callers and the view, which owns the text; saveMessage does nothing.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.text.TextUtils;

import com.evmeto.tribe.module.publish.view.mvp.PublishMessageContract;

public class PublishMessagePresenter implements PublishMessageContract.IPresenter {

    public PublishMessageContract.IView view;

    public PublishMessagePresenter(PublishMessageContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void saveMessage(String s) {
    }

    @Override
    public void setMessage(String s) {
        // A null or empty message leaves whatever the view already shows.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        view.showMessage(s);
    }

    @Override
    public String getMessage() {
        return view.getEditText();
    }

    @Override
    public void onDestroy() {
        view.onDestroy();
    }

    @Override
    public void setText(String savedSt) {
        // Unlike setMessage, setText passes empty text on to the view, turning null into an empty
        // string.
        savedSt = savedSt == null ? "" : savedSt;
        view.setText(savedSt);
    }
}
