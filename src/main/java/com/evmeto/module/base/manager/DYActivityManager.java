/*
 * Keeps one process-wide stack of open activities, with the most recently added on top, and offers
 * lookups, selective or total finishing, process exit and event fan-out over it. Every public
 * method except getCurrentActivity first calls PatchProxy.proxy with its own id and returns early
 * when the result reports isSupport, handing back result.result where a value is expected.
 * Activities enter through addActivity and leave through removeActivity or the finish methods.
 * Every change to the stack is made while holding the lock on the stack object itself.
 */
package com.evmeto.module.base.manager;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.event.ActivityEvent;
import com.orhanobut.logger.MasterLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

/**
 * activity 堆栈管理类
 */
public class DYActivityManager {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "ZC_DYActivityManager";
    /**
     * Ordered oldest to newest, so lastElement() is the top activity. Stack is a Vector, whose
     * single calls are synchronized, but check-then-act steps here still lock it explicitly.
     */
    public Stack<Activity> activities = new Stack<>();
    /**
     * getInstance creates it on the first call and reuses it afterwards.
     */
    public static DYActivityManager instance;

    /**
     * The static synchronized lock on the class makes the null check and the creation one step, so
     * concurrent first calls get the same instance.
     */
    public static synchronized DYActivityManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null,
                patchRedirect, true, 10025, new Class[0],
                DYActivityManager.class);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (DYActivityManager) result.result;
        }
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false,
                10026, new Class[]{Activity.class}, void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        // activities is public and non-final, so it is null-checked and recreated here before
        // being used as the lock.
        if (activities == null) {
            activities = new Stack<>();
        }
        synchronized (activities) {
            activities.add(activity);
        }
    }

    /**
     * 当前最上层的Activity
     *
     * @return activity
     */
    public Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 10027, new Class[0], Activity.class);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (Activity) result.result;
        }
        // Fast path without the lock. Emptiness is checked again inside the lock because another
        // thread may remove the last activity in between, and lastElement() on an empty stack
        // throws NoSuchElementException.
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.lastElement();
        }
    }

    /**
     * Same as getTopActivity: the activity in front, or null.
     */
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * finish 最上层的Activity
     */
    public void finishTopActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10028,
                new Class[0], void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (activities == null) {
            return;
        }
        synchronized (activities) {
            if (activities.isEmpty()) {
                return;
            }
            // finishActivity locks the same stack again; Java monitors are reentrant, so the
            // nested lock does not block. A null top entry is left in place.
            Activity activity = activities.lastElement();
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    /**
     * finish activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect,
                false, 10029, new Class[]{Activity.class}, void.class)
                .isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (activities == null) {
            return;
        }
        synchronized (activities) {
            if (activity != null) {
                // finish() is called only if the activity was actually in the stack, so an
                // activity that was never added, or was already removed, is not finished here.
                if (activities.remove(activity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Unlike finishActivity, only drops the entry and never calls finish(); a null or absent
     * activity leaves the stack unchanged.
     */
    public void removeActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect,
                false, 10030, new Class[]{Activity.class}, void.class)
                .isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (activities == null) {
            return;
        }
        synchronized (activities) {
            if (activity != null) {
                activities.remove(activity);
            }
        }
    }

    /**
     * finish某特定类名的Activity
     *
     * @param cls
     */
    public synchronized void finishActivitiesOfClass(Class<?> cls) {
        if (PatchProxy.proxy(new Object[]{cls}, this, patchRedirect, false,
                10031, new Class[]{Class.class}, void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (activities == null || activities.isEmpty()) {
            return;
        }
        synchronized (activities) {
            // 倒序遍历，finishActivity会从栈中移除元素
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                // Exact class comparison, so instances of subclasses of cls are kept. Example with
                // stack [A, B, A] and cls A: i = 2 finishes the top A leaving [A, B], i = 1 skips
                // B, i = 0 finishes A, leaving [B].
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * finish 所有的Activity
     */
    public void finishAllActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10033,
                new Class[0], void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (null == activities || activities.isEmpty()) {
            return;
        }

        synchronized (activities) {
            // The loop runs over a copy, so removals from activities during a finish() call cannot
            // disturb the iteration.
            final Stack<Activity> activityStack = new Stack<>();
            activityStack.addAll(activities);
            for (Activity activity : activityStack) {
                if (null != activity) {
                    MasterLog.logInfoWithTag(TAG, "[finishAllActivity]" + activity);
                    // Activities are finished from the bottom of the stack to the top; null
                    // entries are skipped here but still removed by the clear below.
                    activity.finish();
                }
            }
            activityStack.clear();
            // Emptied right away, so getActivityCount returns 0 even while the finished activities
            // are still being torn down.
            activities.clear();
        }
    }

    public int getActivityCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 10032, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (Integer) result.result;
        }
        // Reads the size without taking the lock; a null stack counts as zero.
        return activities != null ? activities.size() : 0;
    }

    /**
     * finish所有的Activity，isStay为false时同时结束进程
     */
    public void exitApp(boolean isStay, Context context) {
        // The boolean is handed to the patch hook boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isStay ? (byte) 1 : (byte)
                0), context }, this, patchRedirect, false, 10034,
                new Class[]{boolean.class, Context.class}, void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        try {
            finishAllActivity();
        } catch (Exception e) {
            // 忽略异常，仍按需结束进程
        } finally {
            // Runs even when finishAllActivity threw, so isStay false still ends the process; with
            // isStay true only the activities are finished.
            if (!isStay) {
                //友盟统计
                MobclickAgent.onKillProcess(context);
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public boolean isActivityAlive(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context }, this,
                patchRedirect, false, 10035, new Class[]{Context.class}, boolean.class);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (Boolean) result.result;
        }

        // Only an Activity context can be checked; any other Context, such as the application
        // context, or null, yields false. An activity counts as alive while it is neither
        // finishing nor destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return false;
    }

    /*分发activity生命周期事件*/
    public void dispatchActivityEvent(ActivityEvent event) {
        if (PatchProxy.proxy(new Object[]{event }, this, patchRedirect, false, 10036,
                new Class[]{ActivityEvent.class}, void.class).isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }
        if (activities == null) {
            return;
        }
        // The snapshot is taken under the lock and events are delivered outside it, so a handler
        // may add or remove activities without disturbing this loop and without holding the stack
        // lock.
        final Stack<Activity> activityStack = new Stack<>();
        synchronized (activities) {
            activityStack.addAll(activities);
        }
        for (Activity activity : activityStack) {
            // Only SoraActivity instances receive the event; other activities and null entries are
            // skipped.
            if (activity instanceof SoraActivity) {
                ((SoraActivity) activity).onActivityEvent(event);
            }
        }
    }

}
