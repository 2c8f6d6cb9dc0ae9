/*
 * Shows a static help screen. onCreate inflates the layout, sets a light status bar, pads the root
 * below the status bar, and wires a back button that closes the activity and a title taken from a
 * string resource.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.module.usercenter.R;

public class NetWorkHelperActivity extends SoraActivity {
    public static PatchRedirect patchRedirect;
    public ImageView backIcon;
    public TextView titleText;

    /**
     * Left empty along with onStateChanged below; this screen has nothing to reload and ignores
     * state changes.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 9293, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_helper);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // On API 19 and up the root view gets top padding equal to the status bar height so the
        // title bar is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.layout_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // Views are looked up only after setContentView, because findViewById searches the layout
        // inflated there.
        backIcon = (ImageView) findViewById(R.id.back_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9307, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });
        titleText.setText(getText(R.string.title_activity_helper));
    }
}
