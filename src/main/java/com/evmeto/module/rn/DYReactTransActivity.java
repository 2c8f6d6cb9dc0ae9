/*
 * A React activity that, after the parent's onCreate, locks to portrait when the REACT_BUNDLE
 * extra sets force_portrait to true, the screen is landscape and the SDK level is not Android O.
 */
package com.evmeto.module.rn;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.rn.common.DYReactConstants;

public class DYReactTransActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3593, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        // A missing extra bundle or an absent flag (default false) leaves the orientation
        // unchanged.
        if (bundle != null && bundle.getBoolean("force_portrait", false) && DYWindowUtils.isLandscape() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
