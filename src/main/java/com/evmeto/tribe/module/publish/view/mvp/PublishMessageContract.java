/*
 * Contract for text input: the presenter saves or sets the message, returns it, receives the edit
 * text through setText and is torn down with onDestroy. The view shows a message and a hint, reads
 * and writes its edit text, and gets and sets a number through getMaxNum and setMaxNum.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

/**
 * 文字发布
 */
public interface PublishMessageContract {
    PatchRedirect patchRedirect = null;
    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect= null;

        void showMessage(String message);

        String getEditText();

        void showHint(String hint);

        int getMaxNum();

        void setText(String text);

        void onDestroy();

        void setMaxNum(int maxNumByText);
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;
        void saveMessage(String message);

        void setMessage(String textMessage);

        String getMessage();

        void setText(String editText);

        void onDestroy();
    }
}
