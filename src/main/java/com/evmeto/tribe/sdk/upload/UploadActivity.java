/*
 * Activity with no content view whose onCreate only calls super.onCreate. If PatchProxy.proxy
 * reports isSupport, it returns before reaching super.
 */
package com.evmeto.tribe.sdk.upload;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class UploadActivity extends AppCompatActivity {

    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 2053, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
