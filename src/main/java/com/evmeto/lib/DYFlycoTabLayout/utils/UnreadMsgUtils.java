package com.evmeto.lib.DYFlycoTabLayout.utils;

import android.util.DisplayMetrics;
import android.view.View;

import com.evmeto.lib.DYFlycoTabLayout.widget.MsgView;

/**
 * Shows a MsgView as a count badge: num <= 0 gives a small dot, one digit a circle, two digits a
 * pill, and more than 99 shows "99+".
 */
public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            setSize(msgView, (int) (5 * dm.density));
            return;
        }
        msgView.setStrokeWidth((int) (1 * dm.density));
        if (num < 10) {
            msgView.setText(String.valueOf(num));
            setSize(msgView, (int) (18 * dm.density));
        } else {
            android.view.ViewGroup.LayoutParams params = msgView.getLayoutParams();
            if (params != null) {
                params.height = (int) (18 * dm.density);
                params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setLayoutParams(params);
            }
            int padding = (int) (6 * dm.density);
            msgView.setPadding(padding, 0, padding, 0);
            msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }

    public static void setSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = msgView.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            msgView.setLayoutParams(params);
        }
    }
}
