/*
 * Nulls private view-holding fields of the platform InputMethodManager when the view in the field
 * belongs to the given Activity. getActivityFromContext walks the ContextWrapper chain of each
 * view's context to find its Activity. Nothing is done for a null activity, when SDK_INT is above
 * M, or when the PatchProxy.proxy result has isSupport set. Any reflective failure is printed and
 * ends the pass over the remaining fields.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;

/**
 * Description : 输入法泄露 工具类，修复输入法泄露
 */
public class FixInputMethodManagerLeakUtils {
    public static PatchRedirect patchRedirect;
    /**
     * 修复输入法引起的内存泄露
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5850, new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        } else if (activity == null) {
            return;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Each name is looked up with getDeclaredField on the manager's runtime class. A
                // field missing there throws and jumps to the catch, so later names are not tried.
                String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

                try {
                    String[] names = fieldNames;
                    int count = fieldNames.length;

                    for (int index = 0; index < count; ++index) {
                        String fieldName = names[index];
                        Field field = inputMethodManager.getClass().getDeclaredField(fieldName);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }

                        Object fieldValue = field.get(inputMethodManager);
                        // A view whose context has no Activity is skipped. A view owned by a
                        // different Activity stops the loop, so later fields are not checked. Only
                        // a view owned by this activity is cleared. Example: if mServedView
                        // belongs to another Activity, mNextServedView and mLastSrvView stay as
                        // they are.
                        if (fieldValue != null && fieldValue instanceof View) {
                            View view = (View) fieldValue;
                            Activity viewActivity = getActivityFromContext(view.getContext());
                            if (viewActivity == null) {
                                continue;
                            }

                            if (viewActivity != activity) {
                                break;
                            }
                            field.set(inputMethodManager, null);
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 沿ContextWrapper链从Context中获得Activity
     */
    public static Activity getActivityFromContext(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5851, new Class[]{Context.class}, Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        } else if (context == null) {
            return null;
        } else {
            // An Activity is itself a ContextWrapper, so the Activity check comes after the
            // wrapper check. A context that is not a wrapper, including a null base context, ends
            // the walk with null. Example: a ContextThemeWrapper around an Activity yields the
            // Activity on the second pass.
            do {
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }

                if (context instanceof Activity) {
                    return (Activity) context;
                }

                context = ((ContextWrapper) context).getBaseContext();
            } while (true);
        }
    }
}
