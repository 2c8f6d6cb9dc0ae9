package com.evmeto.lib.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evmeto.lib.permission.source.Source;

/**
 * The app's details page in the system settings, where its permissions are switched.
 */
public class RuntimeSettingPage {
    public Source source;

    public RuntimeSettingPage(Source source) {
        this.source = source;
    }

    /**
     * Opens the page; a request code of 0 or more asks for a result, -1 just opens it.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        if (requestCode >= 0) {
            source.startActivityForResult(intent, requestCode);
        } else {
            source.startActivity(intent);
        }
    }
}
