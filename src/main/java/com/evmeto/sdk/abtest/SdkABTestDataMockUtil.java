/*
 * Initialises the key-value store, asks the test API for the cases of a device id and uuid in the
 * given environment, and passes either the list or the error message to the callback.
 */
package com.evmeto.sdk.abtest;

import android.app.Application;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.abtest.net.MABTestSDKApiHelper;

import java.util.List;

import rx.functions.Action1;

public class SdkABTestDataMockUtil {

    public static void loadMockData(Application app, String deviceId, String uuid, int env, final ABTestDataCallback callback) {
        DYKV.init(app);
        MABTestSDKApiHelper apiHelper = new MABTestSDKApiHelper(app, env);
        // No schedulers are applied here, so the callbacks run on whatever thread the API
        // observable uses; errors are dropped when the callback or the throwable is null.
        apiHelper.getApi().getTestCases(deviceId, uuid).subscribe(new Action1<List<ABTestBean>>() {
            @Override
            public void call(List<ABTestBean> mockResListLocalBeans) {
                if (callback != null) {
                    callback.onDataLoaded(mockResListLocalBeans);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null && throwable != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    public static void resetUuid(String uuid) {
        DYUUIDUtils.setUuid(uuid);
    }


}
