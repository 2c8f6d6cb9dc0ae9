/*
 * Shows a static help screen for network problems. onCreate inflates the layout, switches the
 * status bar to light mode, pads the root below the status bar, makes the back icon close the
 * screen and sets the title. The two toolbar overrides are empty, and the back icon and title come
 * from this screen's own layout.
 */
package com.dalroro.tribe.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.LibCommonMaterial.R;
import com.evmeto.module.base.SoraActivity;

public class NetWorkHelperActivity extends SoraActivity {

    public static PatchRedirect patchRedirect;
    public ImageView backIcon;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports isSupport, onCreate returns at once and none of the setup below
        // runs, not even super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1630, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_helper);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // Keep the content below the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the top padding is set; left, right and bottom are forced to zero, which
            // replaces any padding the layout declared on that view.
            findViewById(R.id.layout_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        backIcon = findViewById(R.id.back_icon);
        titleText = findViewById(R.id.title_text);
        // The back icon ends the activity with finish(), and the click uses the same isSupport
        // early return as onCreate.
        backIcon.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1768, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });
        // getText keeps any styling stored in the string resource, unlike getString.
        titleText.setText(getText(R.string.title_activity_helper));
    }

    @Override
    public void initToolbarLayout(int toolbarLayoutId) {

    }

    @Override
    public void bindToolbarViews() {

    }

}
