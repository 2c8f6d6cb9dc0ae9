/*
 * Lists the Activity callbacks that a Flutter container forwards to its record or manager: create
 * and destroy, pause and resume, back presses, new intents, permission results and memory
 * pressure.
 */
package com.dranorex.sdk.flutter.base.interfaces;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IOperateSync {
    /**
     * As an interface field this is implicitly public, static and final, so it stays null;
     * IContainerRecord declares its own recordPatchRedirect beside the inherited one.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 生命周期方法：onCreate
     */
    void onCreate();

    /**
     * 生命周期方法：onDestroy
     */
    void onDestroy();

    /**
     * 生命周期方法：onPause
     */
    void onPause();

    /**
     * 生命周期方法：onResume
     */
    void onResume();

    /**
     * 生命周期方法：onBackPressed
     */
    void onBackPressed();

    /**
     * 生命周期方法：onNewIntent
     */
    void onNewIntent(Intent intent);

    /**
     * 生命周期方法：onRequestPermissionsResult
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Activity的内存回调
     */
    void onTrimMemory(int level);

    /**
     * FlutterView的onLowMemory
     */
    void onLowMemory();


}
