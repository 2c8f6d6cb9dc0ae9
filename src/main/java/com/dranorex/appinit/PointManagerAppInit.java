/*
 * Hands DYPointManager a DotInit whose methods the library calls for its settings. Hosts, device
 * id, channel and server time are read from other classes each time a method is called, not
 * captured when init runs. Product id and encryption version are constants of this class.
 */
package com.dranorex.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotInit;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import okhttp3.OkHttpClient;

/**
 * Init item "point_manager_init" (打点库初始化): starts the dot library DYPointManager, which uploads
 * the app's analytics dots to the dot hosts of DYHostAPI with the device id, channel and server time.
 */
@AppInit(initKey = "point_manager_init")
public class PointManagerAppInit implements IAppInit {

    /**
     * Returned as the product id.
     */
    public static final String PRODUCT_ID = "android";
    /**
     * Returned by getEncryptVersion.
     */
    public static final int ENCRYPT_VERSION = 1;

    @Override
    public void init(Application application) {
        DYPointManager.init(application, new DotInit() {
            @Override
            public String getUploadUrl() {
                return DYHostAPI.dotServerAppUrl;
            }

            @Override
            public String getEncryptUrl() {
                return DYHostAPI.dotDeliverUrl;
            }

            @Override
            public String getProductId() {
                return PRODUCT_ID;
            }

            @Override
            public String getAppKey() {
                return EncryptionConstants.aid;
            }

            @Override
            public String getDeviceId() {
                // Device id from DYUUIDUtils, read on each call.
                return DYUUIDUtils.getUUID();
            }

            @Override
            public String getChannel() {
                return DYManifestUtil.getChannel();
            }

            @Override
            public int getEncryptVersion() {
                return ENCRYPT_VERSION;
            }

            @Override
            public long getTimestamp() {
                // Server time from DYNetTime, not the device clock.
                return DYNetTime.getServerTimeMillis();
            }

            @Override
            public void log(String tag, String msg) {
                // Logs only in debug builds.
                if (DYEnvConfig.isDebug) {
                    MasterLog.logDebugWithTag(tag, msg);
                }
            }

            @Override
            public OkHttpClient getHttpClient() {
                // DYPointManager builds its own client.
                return null;
            }

            @Override
            public void handleUploadResponse(String response) {
                // Goes through log above, so it prints only in debug builds, tagged with
                // DYPointManager.TAG.
                log(DYPointManager.TAG, "upload response: " + response);
            }
        });
    }
}
