/*
 * Starts activities for a result and delivers each result to a callback instead of the caller's
 * own onActivityResult. A with(...) factory builds a launcher, and its constructor finds or adds a
 * UI-less router fragment tagged TAG on the host activity. A FragmentActivity uses the androidx
 * fragment manager; any other activity uses the platform one. startActivityForResult then hands
 * the intent, request code and callback to that fragment, which records the callback and calls it
 * when the result arrives.
 */
package com.evmeto.ybimagepicker.image_picker.utils.activitylauncher;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ActivityLauncher {
    public static PatchRedirect patchRedirect;
    /**
     * Tag under which the router fragment is added and looked up, so an activity reuses its
     * existing router in each fragment manager instead of getting a new one per launcher.
     */
    public static final String TAG = "ActivityLauncher";

    /**
     * Host activity, used as the Context for the explicit Intent built in startActivity.
     */
    public Context context;
    public RouterFragment routerFragment;
    /**
     * Only one of the two router fields is set, depending on which constructor ran;
     * startActivityForResult tries this one first.
     */
    public RouterFragmentV4 routerFragmentV4;

    public ActivityLauncher(Activity activity) {
        this.context = activity;
        routerFragment = getOrAddRouterFragment(activity);
    }

    public ActivityLauncher(FragmentActivity activity) {
        this.context = activity;
        routerFragmentV4 = getOrAddRouterFragmentV4(activity);
    }

    /**
     * Works through the fragment's host activity, so the fragment must be attached; the result
     * goes to the callback, not to the fragment.
     */
    public static ActivityLauncher with(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, 8273, new Class[]{Fragment.class}, ActivityLauncher.class);
        if (result.isSupport) {
            return (ActivityLauncher) result.result;
        }
        return with(fragment.getActivity());
    }

    public static ActivityLauncher with(FragmentActivity fragmentActivity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragmentActivity}, null, patchRedirect, true, 8274, new Class[]{FragmentActivity.class}, ActivityLauncher.class);
        if (result.isSupport) {
            return (ActivityLauncher) result.result;
        }
        return new ActivityLauncher(fragmentActivity);
    }

    /**
     * Java picks the FragmentActivity overload for any argument whose static type is
     * FragmentActivity, so this overload serves other activities and leads to the platform
     * RouterFragment.
     */
    public static ActivityLauncher with(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 8275, new Class[]{Activity.class}, ActivityLauncher.class);
        if (result.isSupport) {
            return (ActivityLauncher) result.result;
        }
        return new ActivityLauncher(activity);
    }

    private RouterFragmentV4 getOrAddRouterFragmentV4(FragmentActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8276, new Class[]{FragmentActivity.class}, RouterFragmentV4.class);
        if (result.isSupport) {
            return (RouterFragmentV4) result.result;
        }
        RouterFragmentV4 f = findRouterFragmentV4(activity);
        if (f == null) {
            f = RouterFragmentV4.newInstance();
            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, and executePendingTransactions attaches the fragment right away so a
            // launch straight after construction finds it attached.
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    private RouterFragment getOrAddRouterFragment(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8278, new Class[]{Activity.class}, RouterFragment.class);
        if (result.isSupport) {
            return (RouterFragment) result.result;
        }
        RouterFragment f = findRouterFragment(activity);
        if (f == null) {
            f = RouterFragment.newInstance();
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    private RouterFragmentV4 findRouterFragmentV4(FragmentActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8277, new Class[]{FragmentActivity.class}, RouterFragmentV4.class);
        if (result.isSupport) {
            return (RouterFragmentV4) result.result;
        }
        // The cast relies on nothing but a RouterFragmentV4 being added under TAG in the support
        // fragment manager.
        return (RouterFragmentV4) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private RouterFragment findRouterFragment(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8279, new Class[]{Activity.class}, RouterFragment.class);
        if (result.isSupport) {
            return (RouterFragment) result.result;
        }
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public void startActivity(Class<?> clz, int requestCode, Callback callback) {
        if (PatchProxy.proxy(new Object[]{clz, new Integer(requestCode), callback}, this, patchRedirect, false, 8280, new Class[]{Class.class, Integer.TYPE, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Builds an explicit Intent for the class from the host context; this form adds no extras,
        // so callers that need extras use startActivityForResult directly.
        startActivityForResult(new Intent(this.context, clz), requestCode, callback);
    }

    public void startActivityForResult(Intent intent, int requestCode, Callback callback) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 8281, new Class[]{Intent.class, Integer.TYPE, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        RouterFragmentV4 supportFragment = this.routerFragmentV4;
        if (supportFragment != null) {
            supportFragment.launch(intent, requestCode, callback);
            return;
        }
        RouterFragment fragment = this.routerFragment;
        if (fragment != null) {
            fragment.launch(intent, requestCode, callback);
            return;
        }
        // Reached only when neither router fragment was set.
        throw new RuntimeException("please do init first!");
    }


    public interface Callback {
        PatchRedirect patchRedirect = null;

        /**
         * Receives the result code and data Intent; the request code is not passed on, since each
         * callback is stored under a single request code.
         */
        void onActivityResult(int i, Intent intent);
    }
}
