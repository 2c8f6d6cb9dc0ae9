/*
 * A web page activity that adds one thing to H5WebActivity: on API 19 and above it pads the top
 * bar down by the status-bar height, so the bar's content sits below the system status bar.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.tribe.module.usercenter.R;

import tv.douyu.view.activity.webview.H5WebActivity;

public class AboutUsActivity extends H5WebActivity {
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3307, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Below KITKAT (API 19) the layout is left unpadded. The padding only touches the top edge
        // and replaces any existing padding on action_layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View topBar = findViewById(R.id.action_layout);
            topBar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }
}
