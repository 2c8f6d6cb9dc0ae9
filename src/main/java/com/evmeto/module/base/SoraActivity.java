/*
 * Wires shared behavior into every subclass's lifecycle. It registers itself with
 * DYActivityManager on create and unregisters on finish and destroy, reports page start and end to
 * Umeng on resume and pause, and sends touches through a lazily built SwipeBackHelper.
 * setContentView with a layout id also makes the status bar translucent and, unless
 * usesCustomActionBar returns true, wraps the layout with a toolbar, binds its views and applies
 * the optional light theme. Subclasses change this through overridable flags such as
 * shouldCheckLaunch, isLightThemeEnabled and usesCustomActionBar.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.module.base.event.ActivityEvent;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.swipe.SwipeBackHelper;
import com.evmeto.module.base.utils.FontScaleUtil;
import com.evmeto.module.base.utils.ToolBarHelper;
import com.evmeto.sdk.activity.R;
import com.orhanobut.logger.MasterLog;
import com.umeng.analytics.MobclickAgent;

public abstract class SoraActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager {
    public static PatchRedirect patchRedirect101;
    /**
     * Static for the process; while it is false, onCreate hands every activity whose
     * shouldCheckLaunch returns true to the jump-to-launch listener and finishes it.
     */
    public static boolean launchHandled = false;
    public boolean pendingFlag = false;
    public static IJumpToLaunchListener jumpToLaunchListener;
    public static final String PATH_TAG = "path";

    /**
     * Created on the first getMainHandler call, bound to the main looper; onDestroy drops its
     * pending callbacks and messages.
     */
    public Handler mainHandler = null;

    public static final String TAG = "SoraActivity";
    public ToolBarHelper toolBarHelper;
    public Toolbar toolbar;
    public View actionBarView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView backButton;
    public ImageView rightImageView;
    public ImageView toolbarImageView;
    public ImageView rightImageView2;
    public CheckBox rightCheckBox;
    public View rightView;
    public LinearLayout actionLayout;
    public SwipeBackHelper swipeBackHelper;

    /**
     * 是否可以侧滑返回
     */
    public boolean slideBackEnabled = true;

    public static void setJumpToLaunchListener(IJumpToLaunchListener listener) {
        jumpToLaunchListener = listener;
    }

    /**
     * 初始化toolbar
     */
    public void initToolbarLayout(int layoutResID) {
        // The wrapped root goes through the View overload of setContentView, which only runs
        // onAfterSetContentView, so this does not recurse into the layout-id overload.
        toolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = toolBarHelper.getToolBar();
        setContentView(toolBarHelper.getRootLayout());
        setSupportActionBar(toolbar);
        // The web layout gets its own action bar view; every other layout gets the default one.
        if (layoutResID == R.layout.activity_web){
            setupWebToolbar(toolbar);
        } else {
            setupDefaultToolbar(toolbar);
        }
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public int getActionBarHeight() {
        // 168 px is used only below KitKat; from KitKat on the status bar height replaces it, and
        // 45dp is always added. E.g. with a 72 px status bar and 45dp converting to 135 px, the
        // result is 207.
        int actionBarHeight = 168;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            actionBarHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
        }
        actionBarHeight = actionBarHeight + DYDensityUtils.dp2px(45.0F);
        return actionBarHeight;
    }

    public boolean isActivityDead() {
        return isDestroyed() || isFinishing();
    }

    /**
     * Set false in onStart and true in onStop, so it reads true only between a stop and the next
     * start.
     */
    public boolean stopped;

    public boolean isStopped() {
        return stopped;
    }

    public void setupDefaultToolbar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        // LayoutInflater.inflate with a non-null root attaches the layout to the toolbar and
        // returns the toolbar itself, so actionBarView refers to the toolbar; zero relative insets
        // let the attached content use the toolbar's full width.
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    public void setupWebToolbar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_webview, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper is built on the first touch; if it consumes the event, normal dispatch is
        // skipped. Any exception is logged and the event is reported as not handled.
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this);
        }
        try {
            return swipeBackHelper.processTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            MasterLog.logErrorWithTag(TAG, "IllegalArgumentException 错误被活捉了！");
        }
        return false;
    }

    public void applyStatusBar() {
        DYStatusBarUtil.setTranslucentStatus(this);
    }

    public void setSlideBackEnabled(boolean enabled) {
        slideBackEnabled = enabled;
    }

    @Override
    public void finish() {
        // Unregisters before finishing; onDestroy calls removeActivity again, so the manager gets
        // two removals for a finished activity.
        DYActivityManager.getInstance().removeActivity(this);
        super.finish();
    }

    public void bindToolbarViews() {
        // Needs initToolbarLayout to have run first: toolbar, actionLayout, backButton and
        // titleView are used without null checks, so the action bar layout must contain these ids.
        actionLayout = (LinearLayout) toolbar.findViewById(R.id.action_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the toolbar content down by the status bar height, since applyStatusBar has
            // already made the status bar translucent.
            actionLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        backButton = (ImageView) toolbar.findViewById(R.id.btn_back);
        titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        rightTextView = (TextView) toolbar.findViewById(R.id.btn_right);
        rightImageView = (ImageView) toolbar.findViewById(R.id.image_right);
        rightImageView2 = (ImageView) toolbar.findViewById(R.id.image_right2);
        rightCheckBox = (CheckBox) toolbar.findViewById(R.id.checkBox_right);
        rightView = toolbar.findViewById(R.id.right_view);
        backButton.setOnClickListener(new View.OnClickListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10022, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                onBackPressed();
            }
        });
        // The initial title is the activity label from getTitle; setTitleText can replace it
        // later.
        titleView.setText(getTitle());
        getActionBarHeight();
        // Runs last because it recolors the views bound above and uses actionLayout.
        applyToolbarTheme();
    }

    /**
     * 返回经过字体缩放处理的Resources
     */
    @Override
    public Resources getResources() {
        // Every resource lookup in this activity, including the theme colors below, goes through
        // FontScaleUtil.
        return FontScaleUtil.applyFontScale(this, super.getResources());
    }

    public void applyToolbarTheme() {
        // Needs both the subclass opt-in and API 23 or later, the level that added light status
        // bar icons.
        if (!isThemeSupported()) {
            return;
        }
        if (backButton != null) {
            backButton.setImageResource(R.drawable.cm_back_black_selector);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        if (rightImageView != null) {
            rightImageView.setImageResource(R.drawable.cm_refresh_black_pressed);
        }
        if (rightImageView2 != null) {
            rightImageView2.setImageResource(R.drawable.cm_refresh_black_pressed);
        }
        // These optional views are searched in the whole window; instanceof is false for null, so
        // a missing id is skipped.
        View imageRRreshView = findViewById(R.id.image_refresh);
        if (imageRRreshView instanceof ImageView) {
            ((ImageView) imageRRreshView).setImageResource(R.drawable.cm_refresh_black_selector);
        }

        // btn_close may be either a TextView or an ImageView: its text color is set here and its
        // image near the end.
        View closeView = findViewById(R.id.btn_close);
        if (closeView instanceof TextView) {
            ((TextView) closeView).setTextColor(getResources().getColor(R.color.cm_fc05));
        }

        View  backLabelView = findViewById(R.id.back_label);
        if (backLabelView instanceof TextView) {
            ((TextView) backLabelView).setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        View moreImageView = findViewById(R.id.image_more);
        if (moreImageView instanceof ImageView) {
            ((ImageView) moreImageView).setImageResource(R.drawable.cm_more_black_selector);
        }
        View managerFollowView  = findViewById(R.id.btn_manager_follow);
        if (managerFollowView instanceof TextView) {
            ((TextView) managerFollowView).setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // actionLayout is bound by bindToolbarViews, which calls this method only afterwards.
        actionLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        if (closeView instanceof ImageView) {
            ((ImageView) closeView).setImageResource(R.drawable.cm_close_black_selector);
        }
    }

    public void setTitleText(String title) {
        // Does nothing until a toolbar exists; titleView is looked up here when bindToolbarViews
        // has not set it.
        if (toolbar == null) {
            return;
        }
        if (titleView == null) {
            titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 是否支援白色风格
     */
    public boolean isThemeSupported() {
        return isLightThemeEnabled() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    @Override
    public boolean isSlideBackEnabled() {
        return slideBackEnabled;
    }

    //在后台任务中上报
    public void reportPageEnd(){
        // Called from onPause, pairing with reportPageStart from onResume. getClass never returns
        // null, so the page name is always the runtime class name.
        DYWorkManager.getContextRequestManager(DYEnvConfig.application).scheduleNow(new NamedRunnable("traceEnd") {
            public static PatchRedirect patchRedirect;
            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10024, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                MobclickAgent.onPageEnd(SoraActivity.this.getClass() == null ? "" : SoraActivity.this.getClass().getName());
                MobclickAgent.onPause(SoraActivity.this);
            }
        });
    }
    public void reportPageStart(){
        DYWorkManager.getContextRequestManager(DYEnvConfig.application).scheduleNow(new NamedRunnable("traceStart") {
            public static PatchRedirect patchRedirect;
            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10023, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                MobclickAgent.onPageStart(SoraActivity.this.getClass() == null ? "" : SoraActivity.this.getClass().getName());
                MobclickAgent.onResume(SoraActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so an activity finished by the launch check
        // below is still added, then removed by finish.
        DYActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // The listener is called before finish; an exception from finish is logged, with a stack
        // trace only in debug builds, and onCreate returns normally.
        if (shouldCheckLaunch() && !launchHandled) {
            if (jumpToLaunchListener != null) {
                jumpToLaunchListener.onJumpToLaunch(this);
            }
            try {
                StepLog.logMessage(TAG, "activity has been finished");
                finish();
            } catch (Exception ex) {
                if (DYEnvConfig.isDebug) {
                    ex.printStackTrace();
                }
                StepLog.logMessage("launcher", ex.getMessage());
            }
        } else {
            StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onCreate", this.getClass().getName()));
        }
    }

    @Override
    public void onDestroy() {
        DYActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
        // Dropping pending posts keeps them from running after the activity is destroyed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // The helper exists only if a touch ever reached dispatchTouchEvent.
        if (swipeBackHelper != null) {
            swipeBackHelper.release();
        }
        StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onDestroy", this.getClass().getName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item behaves like the back key.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageEnd();
        StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onPause", this.getClass().getName()));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity in front is what app-wide callbacks (e.g. the maintenance notice) start from.
        com.evmeto.tribe.lib.util.TribeActivityManager.getInstance().setCurrentActivity(this);
        reportPageStart();
        StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onResume", this.getClass().getName()));
    }


    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onStart", this.getClass().getName()));

    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        StepLog.logBuilder(PATH_TAG, StepLog.createKeyValueBuilder("===onStop", this.getClass().getName()));
    }

    /**
     * Order matters: onAfterSetContentView first sees the plain layout, then initToolbarLayout
     * replaces the content with a toolbar-wrapped root built from the same id and triggers
     * onAfterSetContentView a second time through the View overload.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onAfterSetContentView();
        applyStatusBar();
        if (!usesCustomActionBar()) {
            this.initToolbarLayout(layoutResID);
            bindToolbarViews();
        }
    }

    /**
     * The View overloads skip the status bar and toolbar setup done for layout ids.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onAfterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onAfterSetContentView();
    }

    public void onAfterSetContentView() {
        //ignore
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

    /**
     * Subclasses return true to get the black-on-white toolbar from applyToolbarTheme.
     */
    public boolean isLightThemeEnabled() {
        return false;
    }

    /**
     * Returning true leaves the layout without the shared toolbar, so none of the toolbar fields
     * get bound.
     */
    public boolean usesCustomActionBar() {
        return false;
    }

    /**
     * 是否检测启动
     */
    public boolean shouldCheckLaunch() {
        // Returning false exempts the activity from the launch check in onCreate.
        return true;
    }

    @Override
    public boolean canSlideBack() {
        return true;
    }


    /**
     * 接收Activity事件
     *
     * @param event
     */
    public void onActivityEvent(ActivityEvent event) {
    }

   /**
    * Returns the activity itself; getActionBarHeight and bindToolbarViews pass it to
    * DYStatusBarUtil for the status bar height.
    */
   public  Context getContext(){
   	  return this;
   }

    /**
     * 需要跳转到启动页时的回调
     */
    public interface IJumpToLaunchListener {
        PatchRedirect patchRedirect = null;

        void onJumpToLaunch(Context context);
    }
}
