/*
 * Shows a screen with a single gotoMain view whose click opens HomeActivity. Both onCreate and the
 * click handler first ask PatchProxy whether the call is handled through patchRedirect, and they
 * skip their own body when isSupport is true. The two app-status callbacks are empty.
 */
package com.dranorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmeto.app.base.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import cn.dalroro.university.lib.launch.home.HomeActivity;

public class MainActivity extends MockRunLaucherActivity {
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Returning here also skips super.onCreate, so the layout and the click listener are set
        // up only when the proxy does not take the call.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView gotoMain = findViewById(R.id.gotoMain);
        gotoMain.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6, new Class[]{View.class}, Void.TYPE).isSupport) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, HomeActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
    }

    public void onAppBackground() {

    }

    public void onAppStatusChanged(int status) {

    }
}
