/*
 * Shows a network settings screen whose one action opens the device's system Settings app.
 * onCreate inflates the layout, then initViews attaches the click handlers and title, then the
 * status bar is styled and the root is padded below it. A tap on the setting row passes the
 * activity through asFragmentActivity to jumpToSystemSettings. That method checks that some
 * activity can handle the settings intent before starting it, and logs instead of throwing when
 * none can.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.module.usercenter.R;
import com.orhanobut.logger.MasterLog;

public class NetWorkSettingActivity extends SoraActivity {
    public static PatchRedirect patchRedirect;
    public ImageView backIcon;
    public TextView titleText;

    @Override
    public void onReload() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * Static route to the activity's FragmentActivity through getFragmentActivity, after the
     * PatchProxy check; the click listener uses it to get the Context passed to
     * jumpToSystemSettings.
     */
    public static FragmentActivity asFragmentActivity(NetWorkSettingActivity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9096, new Class[]{NetWorkSettingActivity.class}, FragmentActivity.class);
        return proxy.isSupport ? (FragmentActivity) proxy.result : activity.getFragmentActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 9093, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_setting);
        // initViews must follow setContentView, because it looks up views in the inflated layout.
        initViews();
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // From API 19 the root is padded by the status bar height so the content starts below the
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.layout_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9094, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        TextView networkSetting = (TextView) findViewById(R.id.tv_network_setting);
        networkSetting.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9119, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                jumpToSystemSettings(NetWorkSettingActivity.asFragmentActivity(NetWorkSettingActivity.this));
            }
        });
        backIcon = (ImageView) findViewById(R.id.back_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9288, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });
        titleText.setText(getText(R.string.title_activity_net_setting));
    }

    public static void jumpToSystemSettings(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9095, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null Context returns without doing anything, so callers need not check it first.
        if (activity == null) {
            return;
        }
        // The action string is the platform's general Settings screen action, the same value as
        // Settings.ACTION_SETTINGS.
        Intent intent = new Intent("android.settings.SETTINGS");
        // resolveActivity returns null when no installed activity matches as a default handler;
        // starting the intent then would throw ActivityNotFoundException, so that case only logs
        // "no activity...".
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                // Any exception from startActivity is caught and its message logged, so a failed
                // launch does not reach the click handler.
                activity.startActivity(intent);
            } catch (Exception e) {
                MasterLog.logErrorWithTag("jumpToSysSetting", e.getMessage());
            }
        } else {
            MasterLog.logErrorWithTag("jumpToSysSetting", "no activity...");
        }
    }
}
