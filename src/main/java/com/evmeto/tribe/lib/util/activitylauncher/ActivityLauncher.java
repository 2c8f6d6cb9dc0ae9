/*
 * Starts activities for a result from an Activity, a FragmentActivity or an androidx Fragment, and
 * routes each result back to a callback keyed by request code. A launcher attaches a headless
 * router fragment tagged TAG to the host activity, or reuses one already there: the platform
 * RouterFragment for a plain Activity, RouterFragmentV4 for a FragmentActivity. startForResult and
 * startClassForResult pass the intent, code and callback to whichever router is set, and that
 * fragment stores the callback and later invokes it. Each non-abstract method other than the
 * constructors first calls PatchProxy.proxy and, when the returned isSupport is set, returns that
 * result instead of running its own body.
 */
package com.evmeto.tribe.lib.util.activitylauncher;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Starts activities for a result through a retained headless fragment and hands each result
 * to the callback registered for its request code.
 */
public class ActivityLauncher {
    public static PatchRedirect patchRedirect;
    /**
     * The same tag is used to find an existing router fragment and to add a new one, so launchers
     * built on the same activity share one router and its callback map.
     */
    public static final String TAG = "ActivityLauncher";

    public interface Callback {
        PatchRedirect patchRedirect = null;

        /**
         * Receives the result code and the result intent for the request code this callback was
         * registered under; data may be null when the started activity set no result intent.
         */
        void onActivityResult(int resultCode, Intent data);
    }

    public Context context;
    public RouterFragment routerFragment;
    public RouterFragmentV4 routerFragmentV4;

    /**
     * This overload is chosen when the argument's static type is Activity, so a FragmentActivity
     * passed as Activity (for example through forActivity) uses the platform fragment manager
     * rather than the androidx one.
     */
    public ActivityLauncher(Activity activity) {
        context = activity;
        routerFragment = getOrCreateRouterFragment(activity);
    }

    public ActivityLauncher(FragmentActivity activity) {
        context = activity;
        routerFragmentV4 = getOrCreateRouterFragmentV4(activity);
    }

    private RouterFragment findRouterFragment(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 558, new Class[]{Activity.class}, RouterFragment.class);
        if (proxyResult.isSupport) {
            return (RouterFragment) proxyResult.result;
        }
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    private RouterFragmentV4 findRouterFragmentV4(FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 556, new Class[]{FragmentActivity.class}, RouterFragmentV4.class);
        if (proxyResult.isSupport) {
            return (RouterFragmentV4) proxyResult.result;
        }
        return (RouterFragmentV4) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private RouterFragment getOrCreateRouterFragment(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 557, new Class[]{Activity.class}, RouterFragment.class);
        if (proxyResult.isSupport) {
            return (RouterFragment) proxyResult.result;
        }
        // An already attached router is reused, so a second launcher on the same activity does not
        // add a duplicate fragment.
        RouterFragment findRouterFragment = findRouterFragment(activity);
        if (findRouterFragment != null) {
            return findRouterFragment;
        }
        RouterFragment routerFragment = RouterFragment.newInstance();
        FragmentManager fragmentManager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, and executePendingTransactions runs it at once, so the fragment is attached
        // before startForResult uses it and a later findFragmentByTag sees it.
        fragmentManager.beginTransaction().add(routerFragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return routerFragment;
    }

    private RouterFragmentV4 getOrCreateRouterFragmentV4(FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 555, new Class[]{FragmentActivity.class}, RouterFragmentV4.class);
        if (proxyResult.isSupport) {
            return (RouterFragmentV4) proxyResult.result;
        }
        RouterFragmentV4 findRouterFragmentV4 = findRouterFragmentV4(activity);
        if (findRouterFragmentV4 != null) {
            return findRouterFragmentV4;
        }
        RouterFragmentV4 routerFragment = RouterFragmentV4.newInstance();
        androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // As on the platform path, the commit runs at once, so the fragment is live for an
        // immediate start and a second lookup finds it.
        supportFragmentManager.beginTransaction().add(routerFragment, TAG).commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
        return routerFragment;
    }

    /**
     * 创建ActivityLauncher实例,传入Activity实例
     */
    public static ActivityLauncher forActivity(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 554, new Class[]{Activity.class}, ActivityLauncher.class);
        if (proxyResult.isSupport) {
            return (ActivityLauncher) proxyResult.result;
        }
        return new ActivityLauncher(activity);
    }

    public static ActivityLauncher forFragment(Fragment fragment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, 552, new Class[]{Fragment.class}, ActivityLauncher.class);
        if (proxyResult.isSupport) {
            return (ActivityLauncher) proxyResult.result;
        }
        // The fragment must be attached, because its getActivity() result is passed straight on
        // and a null activity would fail when the constructor asks it for its support fragment
        // manager.
        return forFragmentActivity(fragment.getActivity());
    }

    /**
     * 创建ActivityLauncher实例,传入FragmentActivity实例
     */
    public static ActivityLauncher forFragmentActivity(FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 553, new Class[]{FragmentActivity.class}, ActivityLauncher.class);
        if (proxyResult.isSupport) {
            return (ActivityLauncher) proxyResult.result;
        }
        return new ActivityLauncher(activity);
    }

    /**
     * 启动一个Activity
     *
     * @param intent   Intent对象
     * @param callback 回调接口
     */
    public void startForResult(Intent intent, int requestCode, Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 560, new Class[]{Intent.class, Integer.TYPE, Callback.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // The androidx router takes precedence, and the exception is reached only when neither
        // router field was set. Reusing a request code that is still pending replaces its earlier
        // callback in the router's map, so only the newest callback gets that code's result.
        if (routerFragmentV4 != null) {
            routerFragmentV4.startForResult(intent, requestCode, callback);
        } else if (routerFragment != null) {
            routerFragment.startForResult(intent, requestCode, callback);
        } else {
            throw new RuntimeException("please do init first!");
        }
    }

    /**
     * 启动一个类
     *
     * @param clazz    类
     * @param callback 回调接口
     */
    public void startClassForResult(Class<?> clazz, int requestCode, Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, new Integer(requestCode), callback}, this, patchRedirect, false, 559, new Class[]{Class.class, Integer.TYPE, Callback.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Builds an explicit intent for clazz from the host activity stored as context, then
        // follows the same routing as startForResult.
        startForResult(new Intent(context, clazz), requestCode, callback);
    }
}
