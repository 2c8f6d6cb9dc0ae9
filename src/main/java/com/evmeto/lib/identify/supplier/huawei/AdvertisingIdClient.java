package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the system's open-device-id service (HMS core): binds to it, waits up to
 * two seconds for the binder, and asks it for the id and the limit-ad-tracking flag. Returns null
 * when the service is missing, does not answer, or when called on the main thread (the call
 * blocks).
 */
public class AdvertisingIdClient {
    private static final String SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String SERVICE_PACKAGE = "com.huawei.hwid";
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "hw service package missing");
            return null;
        }
        HwServiceConn conn = new HwServiceConn();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            IBinder binder = conn.binderQueue.poll(2, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            String id = transactString(binder, IBinder.FIRST_CALL_TRANSACTION);
            boolean limited = transactBoolean(binder, IBinder.FIRST_CALL_TRANSACTION + 1);
            return new Info(id, limited);
        } finally {
            try {
                context.unbindService(conn);
            } catch (Exception ignored) {
            }
        }
    }

    private static String transactString(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean transactBoolean(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
