package com.dranorex.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYUUIDUtils;

/**
 * Init item "did_init" (设备ID初始化): makes sure the device id (did) exists before the network and dot
 * libraries send it, and starts the OAID lookup of the device vendor's id service.
 */
@AppInit(initKey = "did_init")
public class DidInit implements IAppInit {

    public static final String TAG = "DidInit";

    @Override
    public void init(Application application) {
        String did = DYUUIDUtils.getUUID();
        int supported = DYIdentifyHelper.getInstance().initSupplier(application);
        StepLog.logMessage(TAG, "did=" + did + ", oaid supplier=" + supported);
    }
}
