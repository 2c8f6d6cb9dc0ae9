/*
 * Shows the privacy selection screen, which launchForResult opens for a result so that the
 * caller's onActivityResult receives it under the given request code.
 */
package com.evmeto.tribe.module.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.module.publish.R;

public class PublishPrivacyActivity extends SoraActivity {

    public static void launchForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity,PublishPrivacyActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initToolbarLayout(int statusBarHeight) {

    }

    @Override
    public void bindToolbarViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_privacy);
        // Uses an immersive status bar and, on API 19 and later, pads the root by the status bar
        // height so content sits below it.
        DYStatusBarUtil.setImmersiveStatusBar(getWindow(), true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.publish_privacy_select_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(this.getContext()), 0, 0);
        }
    }

}
