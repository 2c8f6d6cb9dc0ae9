/*
 * Shows a maintenance notice. onCreate reads a message extra holding two comma-separated
 * timestamps and builds the layout. initView then formats both timestamps as yyyy-MM-dd HH:mm in
 * Asia/Shanghai time and inserts them into an HTML string resource. Back presses are swallowed, so
 * the back key does not close the screen.
 */
package com.evmeto.module.base.maintenance;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.R;
import com.evmeto.module.base.SoraActivity;
import com.dranorex.module.group.upowner.view.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemMaintenanceActivity extends SoraActivity {
    public static PatchRedirect patchRedirect;
    public static final String SEPARATOR = ",";
    public TextView contentView;
    public static final String MESSAGE_KEY = "message_key";
    public String message;

    @Override
    public void initToolbarLayout(int resId) {
    }

    @Override
    public void bindToolbarViews() {
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 248, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.contentView = (TextView) findViewById(R.id.system_maintenance_content);
        if (this.message != null) {
            String[] split = this.message.split(",");
            // Text is set only for exactly two parts; a null message or any other count leaves the
            // layout's default text. split drops trailing empty strings, so "123," yields one part
            // and is skipped.
            if (split != null && split.length == 2) {
                String startTime = split[0];
                String endTime = split[1];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                // Each part is taken as milliseconds since the epoch, as Date(long) expects.
                String start = sdf.format(new Date(DYNumberUtils.toLong(startTime)));
                String end = sdf.format(new Date(DYNumberUtils.toLong(endTime)));
                // fromHtml lets the resource carry markup; the format receives start, end and a
                // fixed third argument.
                this.contentView.setText(Html.fromHtml(String.format(DYResUtils.getString(R.string.system_maintenance_content), start, end, "\u9752\u6a61")));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 247, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Read before super.onCreate and initView, because initView depends on message already
        // being set.
        this.message = getIntent().getStringExtra(MESSAGE_KEY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_maintenance);
        DYStatusBarUtil.setStatusBarMode(getWindow(), true);
        StatusBarUtil.adjustForStatusBar(this, findViewById(R.id.system_maintenance_rootView));
        initView();
    }

    /**
     * There is no super call, so the default back handling, which finishes the activity, never
     * runs.
     */
    @Override
    public void onBackPressed() {
    }
}
