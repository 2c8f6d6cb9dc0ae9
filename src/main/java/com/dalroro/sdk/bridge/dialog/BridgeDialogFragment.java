/*
 * Wraps a cancelable SweetAlert progress dialog in a DialogFragment, so Widget's loading spinner
 * is kept by the fragment manager.
 */
package com.dalroro.sdk.bridge.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class BridgeDialogFragment extends DialogFragment {

    public SweetAlertDialog mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setCancelable(true);
        // Arguments must be set with a "title" entry; without arguments, getArguments returns null
        // and this throws.
        String tips = getArguments().getString("title");
        mDialog.setTitleText(tips);
        return mDialog;
    }

    public void setTitle(String title) {
        if (mDialog != null) {
            mDialog.setTitle(title);
        }
    }

}
