/*
 * Runs the launch screen. onCreate sets up OpenInstall when storage permission or the stored
 * dialog flag allows, then starts the presenter's permission check. The presenter answers through
 * the ILauncherView methods: open the guide or home page after a delay, start home directly, or
 * pass the intent's URI to an ExternalLaunchDispatcher. OpenInstall wake-up data is parsed as JSON
 * and dispatched as parameters. Both install and wake-up data also feed a delayed share-in report.
 * Permission results and dialog buttons rerun init and initOpenInstall, so both are called
 * repeatedly.
 */
package cn.dalroro.university.lib.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.dalroro.university.lib.launch.dot.LaunchDot;
import cn.dalroro.university.lib.launch.guide.GuidePageActivity;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.lib.launch.utils.OpenInstallUtils;
import cn.dalroro.university.sdk.launch.R;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.permission.DYPermissionHelper;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.Map;

import tv.douyu.lib.ui.dialog.CMDialog;

/**
 * sdk启动页
 */

public class TribeLauncherActivity extends MvpActivity<ILauncherView, LauncherPresenter>
        implements ILauncherView {
    public static PatchRedirect patchRedirect;
    public static final String PERMISSION_DIALOG_SHOWED_KEY = "PERMISSION_DIALOG_SHOWED";
    public static final String GUIDE_SHOW_KEY = "guideShowKey";
    public static final int DEFAULT_FLAG = 0x00000001;

    /**
     * startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
     * only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TribeLauncherActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reports the share-in, then parses the same JSON into a map and dispatches it with isFinish
     * true, so this activity is finished afterwards.
     */
    public AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {
//获取绑定数据
            String bindData = appData.getData();

            trackShareInApp(bindData);

            StepLog.logMessage(LauncherPresenter.TAG, "onWakeUp " + bindData);

            Map map = JSON.parseObject(bindData, Map.class);

            StepLog.logMessage(LauncherPresenter.TAG, "dispatch data:" + map);
            getDispatcher().dispatchParams(TribeLauncherActivity.this, true, map);

        }
    };

    /**
     * getDispatcher creates this lazily, and it is reused by the wake-up and showDispatchedLaunch
     * paths. dispatchExternalIntent builds its own instance instead.
     */
    public ExternalLaunchDispatcher mExternalLaunchDispatcher;

    private ExternalLaunchDispatcher getDispatcher() {
        if (mExternalLaunchDispatcher == null) {
            mExternalLaunchDispatcher = new ExternalLaunchDispatcher();
        }
        return mExternalLaunchDispatcher;
    }

    /**
     * Checks the storage permission list itself or the stored dialog flag. When neither holds,
     * setup is skipped and tried again by the next permission result or dialog click.
     */
    private void initOpenInstall() {
        StepLog.logMessage(LauncherPresenter.TAG, "initOpenInstall");
        if (DYPermissionHelper.checkPermissions(DYEnvConfig.application, DYPermissionUtils.STORAGE_PERMISSIONS) || DYKV.getDefault().getBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, false)) {
            StepLog.logMessage(LauncherPresenter.TAG, "initOpenInstall success");
            OpenInstall.init(this);
            // Only the launch intent is checked here. Intents delivered later go through
            // onNewIntent.
            OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

            // needInstall defaults to true and is set to false right after the callback is
            // registered. From then on the install callback is requested only while that stored
            // value stays unchanged, whether or not onInstall ever ran.
            if (DYKV.getDefault().getBoolean("needInstall", true)) {
                //获取自定义传递参数
                OpenInstall.getInstall(new AppInstallAdapter() {
                    @Override
                    public void onInstall(AppData appData) {
//获取自定义数据
                        String bindData = appData.getData();
                        StepLog.logMessage(LauncherPresenter.TAG, "onInstall " + bindData);
                        trackShareInApp(bindData);
                    }
                });
                DYKV.getDefault().putBoolean("needInstall", false);
            }
        } else {
            StepLog.logMessage(LauncherPresenter.TAG, "initOpenInstall later");
        }
    }

    private void trackShareInApp(String data) {

        // A null parse result skips both storing the content id and the report.
        AppDataBean appDataBean = JSON.parseObject(data, AppDataBean.class);

        if (appDataBean != null) {
            if (!TextUtils.isEmpty(appDataBean.contentId)) {
                OpenInstallUtils.INSTANCE.setInstallData(appDataBean.contentId);
            }
            // The first-launch-today value is read now as '1' or '0', not when the delayed report
            // fires.
            final String isFirst = TribeUtil.isFirstLaunchToday() ? "1" : "0";
            // The report runs on the main looper 2500 ms later, using the bean captured at parse
            // time.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    StepLog.logMessage(LauncherPresenter.TAG, "trackShareInApp isFirst:" + isFirst);
                    StepLog.logMessage(LauncherPresenter.TAG, "trackShareInApp appDataBean:" + appDataBean);
                    LaunchDot.reportShareIn(appDataBean.shareId,
                            appDataBean.did,
                            appDataBean.uid,
                            appDataBean.channel,
                            appDataBean.contentId,
                            appDataBean.activityId,
                            isFirst
                    );
                }
            }, 2500);

        }


    }

    @Override
    public void initToolbarLayout(int layoutId) {
    }

    @Override
    public void bindToolbarViews() {
    }

    @Override
    public int getLayoutId() {
        // The layout is set in onCreate by setContentView instead.
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    @NonNull
    public LauncherPresenter createPresenter() {
        return new LauncherPresenter();
    }

    @Override
    public void showDispatchedLaunch() {
        // Starts HomeActivity unless it is already launched, and finishes this activity in both
        // cases.
        getDispatcher().dispatchHome(this, true);
    }

    @Override
    public void jumpToMainPage() {
        StepLog.logMessage(LauncherPresenter.TAG, "jumpToMainPage ");

        // After 1000 ms, the guide opens only when GUIDE_SHOW_KEY is not 1 and LaunchConfig is
        // enabled. Storing 1 sends later launches straight to HomeActivity. finish runs on both
        // branches.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(DYKV.getDefault().getInt(GUIDE_SHOW_KEY) == 1) && LaunchConfig.INSTANCE.getEnabled()) {
                    Intent intent = new Intent(TribeLauncherActivity.this, GuidePageActivity.class);
                    startActivity(intent);
                    DYKV.getDefault().putInt(GUIDE_SHOW_KEY, 1);
                } else {
                    HomeActivity.start(TribeLauncherActivity.this);
                }
                finish();
            }
        }, 1000);
    }

    @Override
    public void dispatchExternalIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        ExternalLaunchDispatcher externalLaunchDispatcher = new ExternalLaunchDispatcher();
        // With isFinish true this activity is finished. dispatchUri returns right after starting
        // home when home was not yet launched, so the URI route is only dispatched when home is
        // already running.
        externalLaunchDispatcher.dispatchUri(this, true, intent.getDataString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SoraActivity.launchHandled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        StepLog.logMessage(LauncherPresenter.TAG, "onCreate");
        // OpenInstall is set up before the presenter dispatches. The permission result and the
        // first dialog button run the two in the reverse order.
        initOpenInstall();
        getPresenter().init(TribeLauncherActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this field's reference to the adapter, which holds this activity.
        wakeUpAdapter = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance are checked for wake-up data as well.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }


    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage request code matches the presenter's request. init runs again whatever was granted, then
        // OpenInstall setup, the reverse of the order in onCreate.
        if (requestCode == DYPermissionUtils.REQUEST_CODE_STORAGE) {
            StepLog.logMessage(LauncherPresenter.TAG, "onRequestPermissionsResult ");

            getPresenter().init(TribeLauncherActivity.this);
            initOpenInstall();
        }
    }

    /**
     * The first button reruns init and OpenInstall setup. The second marks the launch prompt and
     * reruns init only when shouldShowPermissionRationale returns true.
     */
    @Override
    public void showPermissionDialog() {
        PermissionDialogUtil.showPermissionDialog(this, getString(R.string.permission_tips_content, "\u9752\u6a61"), new CMDialog.CMOnClickListener() {
            @Override
            public boolean onClick(View dialogView) {
                getPresenter().init(TribeLauncherActivity.this);
                initOpenInstall();
                return false;
            }
        }, new CMDialog.CMOnClickListener() {
            @Override
            public boolean onClick(View v) {
                PermissionDialogUtil.markLaunchPermissionPrompted();
                if (getPresenter().shouldShowPermissionRationale(TribeLauncherActivity.this)) {
                    getPresenter().init(TribeLauncherActivity.this);
                }
                return false;
            }
        });

        // Stored as soon as the dialog is shown, so the presenter's next init dispatches and
        // initOpenInstall proceeds whatever the user chooses.
        DYKV.getDefault().putBoolean(PERMISSION_DIALOG_SHOWED_KEY, true);
    }
}
