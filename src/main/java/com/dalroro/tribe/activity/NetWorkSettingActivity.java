/*
 * Shows a screen that sends the user to the device's system settings to fix network access.
 * onCreate inflates the layout and calls initViews to wire a settings link, a back icon and the
 * title, then sets the light status bar and top padding. Tapping the link passes this activity,
 * through getFragmentActivity, to jumpToSysSettings. jumpToSysSettings starts the system settings
 * screen only if some activity resolves for that intent, and it logs rather than throws when that
 * fails. Each non-empty method and click handler first asks PatchProxy and skips its own body when
 * isSupport is true.
 */
package com.dalroro.tribe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.LibCommonMaterial.R;
import com.evmeto.module.base.SoraActivity;
import com.orhanobut.logger.MasterLog;

public class NetWorkSettingActivity extends SoraActivity {
    public static PatchRedirect patchRedirect;
    public ImageView backIcon;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1626, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_setting);

        // initViews has to run after setContentView because its findViewById lookups need the
        // inflated layout; run earlier, they would return null and setOnClickListener would crash.
        initViews();

        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // Keep the content below the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // As on the help screen, only the top padding is set, and the other three sides are
            // forced to zero.
            findViewById(R.id.layout_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public void initToolbarLayout(int toolbarLayoutId) {

    }

    @Override
    public void bindToolbarViews() {

    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1627, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        TextView networkSetting = findViewById(R.id.tv_network_setting);
        networkSetting.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1545, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A FragmentActivity is a Context, so the object returned here can launch the
                // settings intent.
                jumpToSysSettings(getFragmentActivity(NetWorkSettingActivity.this));
            }
        });

        backIcon = findViewById(R.id.back_icon);
        titleText = findViewById(R.id.title_text);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1793, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });
        titleText.setText(getText(R.string.title_activity_net_setting));

    }

    /**
     * Returns proxy.result when PatchProxy takes the call; otherwise it returns what
     * asFragmentActivity gives for the passed activity, so mActivity has to be non-null.
     */
    public static FragmentActivity getFragmentActivity(NetWorkSettingActivity mActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mActivity}, null, patchRedirect, true, 1629, new Class[]{NetWorkSettingActivity.class}, FragmentActivity.class);
        if (proxy.isSupport) {
            return (FragmentActivity) proxy.result;
        }
        return mActivity.asFragmentActivity();
    }

    /**
     * Opens the general system settings screen, and a null context returns silently.
     * resolveActivity with MATCH_DEFAULT_ONLY first checks that some activity handles
     * ACTION_SETTINGS, so startActivity is not called without a target. If none is found, or the
     * launch throws, the problem is only logged under the tag jumpToSysSetting and the caller is
     * not told.
     */
    public static void jumpToSysSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1628, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                MasterLog.logErrorWithTag("jumpToSysSetting", e.getMessage());
            }
        } else {
            MasterLog.logErrorWithTag("jumpToSysSetting", "no activity...");
        }
    }
}
