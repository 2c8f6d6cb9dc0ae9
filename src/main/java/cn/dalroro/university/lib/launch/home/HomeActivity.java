/*
 * Hosts the home screen. onCreate adds a HomeFragment to the fragment_home container, routes any
 * external-launch intent, starts a version update check and shows the personal information dialog
 * if it has not been accepted. The static launched flag is true from the start of onCreate until
 * onDestroy. onNewIntent re-runs the external routing for intents delivered to an existing
 * instance, and a back press sends the task to the background instead of finishing.
 */
package cn.dalroro.university.lib.launch.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dalroro.university.lib.launch.ExternalLaunchConstant;
import cn.dalroro.university.lib.launch.ExternalLaunchDispatcher;
import cn.dalroro.university.lib.launch.update.AppVersionManager;
import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class HomeActivity extends SoraActivity {

    public static PatchRedirect patchRedirect;

    public static boolean launched;

    /**
     * Reads whatever getIntent() currently returns, and dispatches the intent's data string only
     * when both the external flag and the dispatcher flag are true. A null intent, or a missing
     * flag, dispatches nothing.
     */
    private void handleExternalIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        if (intent.getBooleanExtra(ExternalLaunchConstant.KEY_INTENT_FORM_EXTERNAL, false)) {
            if (intent.getBooleanExtra(ExternalLaunchConstant.KEY_EXTERNAL_DISPATCHER, false)) {
                new ExternalLaunchDispatcher().dispatchUri(this, false, intent.getDataString());
                return;
            }
            intent.getIntExtra(ExternalLaunchConstant.KEY_EXTERNAL, 0);
        }
    }

    public static void reportAppEnd() {
        /** tag app.end.end app退出时打点[el=system] */
        DotExt dot = DotExt.obtain();
        dot.putExt("el", "system");
        DYPointManager.getInstance().trackEventWithExt("app.end.end", dot);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initToolbarLayout(int layoutId) {
        //not need
    }

    @Override
    public void bindToolbarViews() {
        //not need
    }

    @Override
    public void onBackPressed() {
        // Records app.end.end and moves the whole task behind other apps. The activity is not
        // finished, so this path does not reach onDestroy and launched stays true.
        reportAppEnd();
        moveTaskToBack(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        launched = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSlideBackEnabled(false);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // After recreation the fragment manager restores the previous HomeFragment into this
        // container, so a new one is added only when none is found, which avoids two stacked
        // copies.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_home) == null) {
            HomeFragment fragment = HomeFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_home, fragment)
                    .commitAllowingStateLoss();
        }

        handleExternalIntent();

        // 检查版本更新
        AppVersionManager.getInstance().checkUpdate(this);

        PersonalInfoProtectionDialog.showIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        launched = false;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleExternalIntent reads getIntent(), which would otherwise still return the intent
        // that first created the activity.
        setIntent(intent);
        handleExternalIntent();
    }
}
