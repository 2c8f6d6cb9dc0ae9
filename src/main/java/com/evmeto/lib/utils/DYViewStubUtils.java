package com.evmeto.lib.utils;

import android.view.View;
import android.view.ViewStub;

/**
 * Inflates the ViewStub with the given id inside the parent, or returns the view already inflated
 * under that id.
 */
public class DYViewStubUtils {

    public static View inflateViewStub(View parent, int stubId) {
        if (parent == null) {
            return null;
        }
        View view = parent.findViewById(stubId);
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            int inflatedId = stub.getInflatedId();
            View inflated = stub.inflate();
            if (inflatedId == View.NO_ID) {
                inflated.setId(stubId);
            }
            return inflated;
        }
        return view;
    }
}
