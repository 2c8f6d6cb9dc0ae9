/*
 * Starts React Native screens as Android activities. The ...WithAnim, ...BundleAnim and
 * ...ForResult methods do the work, and the shorter overloads forward to them with the
 * side_right_in and side_left_out animations. Except for the class-based start methods, each nests
 * a Bundle inside the EXTRA_REACT_BUNDLE extra, holding the module name under "screen" and the
 * REACT_ROOT view type under "type". Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, and the
 * transition is applied only when the caller is an Activity.
 */
package com.evmeto.module.rn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.DYReactTransActivity;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.R;

import javax.annotation.Nullable;

/**
 * 帮助跳转到RN的页面
 */
public class DYRnActivityHelper {
    public static PatchRedirect patchRedirect;

    //*******************开启RN页面******************************
    //传入最原始字段
    public static void startReactActivity(Context pContext, Class<? extends Activity> pActivityClass) {
        // As in every method here, an isSupport result from the patch proxy ends the call before
        // any Intent is built.
        if (PatchProxy.proxy(new Object[]{pContext, pActivityClass}, null, patchRedirect, true, 3399, new Class[]{Context.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        startReactActivityWithAnim(pContext, pActivityClass, R.anim.side_right_in, R.anim.side_left_out);
    }

    //传入最原始字段
    public static void startReactActivityWithAnim(Context pContext, Class<? extends Activity> pActivityClass, int inAnim, int outAnim) {
        if (PatchProxy.proxy(new Object[]{pContext, pActivityClass, new Integer(inAnim), new Integer(outAnim)}, null, patchRedirect, true, 3400, new Class[]{Context.class, Class.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // This intent carries no extras, so the target activity gets no screen or type values from
        // this path.
        Intent lIntent = new Intent(pContext, pActivityClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application; setFlags replaces any flags already on the intent.
        if (!(pContext instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        pContext.startActivity(lIntent);
        // overridePendingTransition exists only on Activity and must follow startActivity to
        // affect this transition, so other contexts get the system default animation.
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(inAnim, outAnim);
        }
    }

    //*******************开启RN页面******************************
    public static void openReactPage(Context pContext, @Nullable String pMoudleName) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName}, null, patchRedirect, true, 3391, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        openReactPageWithAnim(pContext, pMoudleName, R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openReactPageWithAnim(Context pContext, @Nullable String pMoudleName, int inAnim, int outAnim) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName, new Integer(inAnim), new Integer(outAnim)}, null, patchRedirect, true, 3393, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        Intent lIntent = new Intent(pContext, DYReactActivity.class);

        // A fresh Bundle is made here; pMoudleName may be null and is then stored as a null
        // "screen" value.
        Bundle bundle = new Bundle();
        bundle.putString("screen", pMoudleName);
        // The type is REACT_ROOT in every method of this helper; no other view type is ever set
        // here.
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        // The values travel as a nested Bundle under EXTRA_REACT_BUNDLE rather than as top-level
        // intent extras.
        lIntent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, bundle);


        if (!(pContext instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(lIntent);
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(inAnim, outAnim);
        }

    }


    //*******************开启RN页面并传值******************************
    public static void openReactPageWithBundle(Context pContext, @Nullable String pMoudleName, @Nullable Bundle pBundle) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName, pBundle}, null, patchRedirect, true, 3392, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwards with the default animations; the callee still writes screen and type into
        // pBundle in place.
        openReactPageWithBundleAnim(pContext, pMoudleName, pBundle, R.anim.side_right_in, R.anim.side_left_out);

    }

    public static void openReactPageWithBundleAnim(Context pContext, @Nullable String pMoudleName, Bundle pBundle, int inAnim, int outAnim) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName, pBundle, new Integer(inAnim), new Integer(outAnim)}, null, patchRedirect, true, 3394, new Class[]{Context.class, String.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        Intent intent = new Intent(pContext, DYReactActivity.class);

        // A null pBundle is replaced by an empty one. A non-null one is written into directly, so
        // the caller's Bundle gains screen and type and loses any earlier values under those keys.
        if (pBundle == null) {
            pBundle = new Bundle();
        }
        pBundle.putString("screen", pMoudleName);
        pBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, pBundle);


        if (!(pContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        pContext.startActivity(intent);
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(inAnim, outAnim);
        }

    }

    /**
     * Takes an Activity because startActivityForResult is an Activity method; the result returns
     * to pActivity with pRequestCode.
     */
    public static void startReactPageForResult(Activity pActivity, int pRequestCode, @Nullable String pMoudleName) {
        if (PatchProxy.proxy(new Object[]{pActivity, new Integer(pRequestCode), pMoudleName}, null, patchRedirect, true, 3397, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent lIntent = new Intent(pActivity, DYReactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen", pMoudleName);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        lIntent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, bundle);
        // No new-task flag is added here, and the default slide animations are always used because
        // these methods take no animation arguments.
        pActivity.startActivityForResult(lIntent, pRequestCode);
        pActivity.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);

    }

    public static void startReactPageForResultWithBundle(Activity pActivity, int pRequestCode, @Nullable String pMoudleName, Bundle pBundle) {
        if (PatchProxy.proxy(new Object[]{pActivity, new Integer(pRequestCode), pMoudleName, pBundle}, null, patchRedirect, true, 3398, new Class[]{Activity.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }


        Intent lIntent = new Intent(pActivity, DYReactActivity.class);
        // Same in-place write as openReactPageWithBundleAnim: the caller's Bundle is changed, and
        // its screen and type keys are overwritten.
        if (pBundle == null) {
            pBundle = new Bundle();
        }
        pBundle.putString("screen", pMoudleName);
        pBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        lIntent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, pBundle);

        pActivity.startActivityForResult(lIntent, pRequestCode);
        pActivity.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }


    //*******************开启RN中转页面******************************
    public static void openReactTransPage(Context pContext, @Nullable String pMoudleName, @Nullable Bundle pBundle) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName, pBundle}, null, patchRedirect, true, 3395, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        openReactTransPageWithAnim(pContext, pMoudleName, pBundle, R.anim.side_right_in, R.anim.side_left_out);

    }


    public static void openReactTransPageWithAnim(Context pContext, @Nullable String pMoudleName, Bundle pBundle, int inAnim, int outAnim) {
        if (PatchProxy.proxy(new Object[]{pContext, pMoudleName, pBundle, new Integer(inAnim), new Integer(outAnim)}, null, patchRedirect, true, 3396, new Class[]{Context.class, String.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Same Bundle handling as openReactPageWithBundleAnim, but the target is
        // DYReactTransActivity.
        Intent lIntent = new Intent(pContext, DYReactTransActivity.class);

        if (pBundle == null) {
            pBundle = new Bundle();
        }
        pBundle.putString("screen", pMoudleName);
        pBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        lIntent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, pBundle);


        if (!(pContext instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(lIntent);
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(inAnim, outAnim);
        }

    }
}
