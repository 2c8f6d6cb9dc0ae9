/*
 * Runtime permission helper used in three steps: hasPermissions checks, requestPermissions asks
 * the system, and the activity must forward its onRequestPermissionsResult arguments here. Results
 * are split into granted and denied lists and reported to each receiver that implements
 * PermissionCallbacks. When nothing was denied, the receiver's @AfterPermissionGranted methods for
 * that request code run.
 */
package com.evmeto.tribe.module.publish.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的小工具：检查权限、发起请求，并在请求结果回来时把获准/被拒的权限分别回调给
 * PermissionCallbacks；全部获准时再调用接收者上 @AfterPermissionGranted(请求码) 标注的方法。
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns true only if each listed permission is granted, so an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions; the answer arrives in the activity's
     * onRequestPermissionsResult. The rationale is not shown here.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A permission with no matching result counts as denied, so an empty grantResults (a
        // cancelled request) denies all of them. For example, [CAMERA, RECORD_AUDIO] with results
        // [GRANTED] gives granted [CAMERA] and denied [RECORD_AUDIO]. Both callbacks then fire and
        // no annotated method runs.
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            // Any receiver can have annotated methods run, whether or not it implements the
            // callbacks; an empty permissions array runs none.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * Searches the receiver's class and its superclasses below Object, private methods included.
     * Only parameterless methods whose value equals requestCode are invoked; the rest are skipped
     * silently.
     */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Class<?> clazz = receiver.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        // An exception thrown inside the annotated method itself also ends up
                        // wrapped here with the method name.
                        throw new RuntimeException("Cannot run @AfterPermissionGranted method " + method.getName(), e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
