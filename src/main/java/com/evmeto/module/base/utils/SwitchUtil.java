/*
 * Starts activities from an Activity or Fragment, mostly with a slide_in_from_right /
 * slide_out_from_left transition. Most methods first ask PatchProxy whether a redirect handles the
 * call and return early if so. Otherwise they build an explicit Intent, attach extras where given,
 * start the activity and override the pending transition. startActivity and startActivityByClass
 * only forward, and startActivityForResultDefault forwards with a fixed request code.
 */
package com.evmeto.module.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.R;

/**
 * 界面切换工具类
 */
public class SwitchUtil {

    public static PatchRedirect patchRedirect;

    public static void startActivityWithSlide(Activity activity, Intent intent) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, intent}, null, patchRedirect2, true, 236, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity immediately so the platform
        // applies these animations to this launch instead of the default ones.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Same as startActivityWithSlide.
     */
    public static void startActivity(Activity activity, Intent intent) {
        // Forwards directly, so this method gets the same patch check and slide transition as the
        // target.
        startActivityWithSlide(activity, intent);
    }

    /**
     * Same as startActivityClassWithSlide.
     */
    public static void startActivityByClass(Activity activity, Class<? extends Activity> activityClass) {
        // Forwards directly, so the launch carries no extras and uses the slide transition.
        startActivityClassWithSlide(activity, activityClass);
    }

    public static void startActivityClassWithSlide(Activity activity, Class<? extends Activity> activityClass) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass}, null, patchRedirect2, true, 233, new Class[]{Activity.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // The explicit Intent uses the caller activity as context and carries no extras.
        activity.startActivity(new Intent(activity, activityClass));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startActivityClassWithBundle(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass, bundle}, null, patchRedirect2, true, 234, new Class[]{Activity.class, Class.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Copies every entry of the bundle into the intent's extras before the launch.
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startActivityWithAnim(Activity activity, Class<? extends Activity> activityClass, Bundle bundle, int enter, int exit) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass, bundle, new Integer(enter), new Integer(exit)}, null, patchRedirect2, true, 241, new Class[]{Activity.class, Class.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, activityClass);
        // A null bundle is skipped, and the intent then starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // enter and exit are animation resource ids chosen by the caller; passing 0 for both is
        // the platform's way to show no animation.
        activity.overridePendingTransition(enter, exit);
    }

    public static void startFragmentActivity(Fragment fragment, Class<? extends Activity> activityClass) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{fragment, activityClass}, null, patchRedirect2, true, 239, new Class[]{Fragment.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // getActivity() supplies both the intent context and the activity whose transition is
        // overridden, so the fragment must be attached to an activity when this runs.
        fragment.startActivity(new Intent(fragment.getActivity(), activityClass));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startFragmentActivityWithBundle(Fragment fragment, Class<? extends Activity> activityClass, Bundle bundle) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{fragment, activityClass, bundle}, null, patchRedirect2, true, 240, new Class[]{Fragment.class, Class.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // putExtras returns the same intent, which lets the extras be chained into the launch
        // call.
        fragment.startActivity(new Intent(fragment.getActivity(), activityClass).putExtras(bundle));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startActivityForResultDefault(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass, bundle}, null, patchRedirect2, true, 237, new Class[]{Activity.class, Class.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwards with request code 6, so onActivityResult receives 6 for launches made through
        // this method.
        startActivityForResult(activity, activityClass, bundle, 6);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> activityClass, Bundle bundle, int requestCode) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass, bundle, new Integer(requestCode)}, null, patchRedirect2, true, 238, new Class[]{Activity.class, Class.class, Bundle.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // When the started activity finishes, the platform reports back to this activity's
        // onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startActivityNoAnim(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, activityClass, bundle}, null, patchRedirect2, true, 235, new Class[]{Activity.class, Class.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // No transition override follows, so this launch uses the theme's default animation.
        activity.startActivity(new Intent(activity, activityClass).putExtras(bundle));
    }
}
