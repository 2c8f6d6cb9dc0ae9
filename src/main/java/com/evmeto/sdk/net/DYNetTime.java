/*
 * Tracks the offset in seconds between the server clock and the device clock, and turns the device
 * clock into server time. requestTimeSync calls the timestamp endpoint on a new thread, parses the
 * body as a number rounded up, stores server seconds minus device seconds in diffTime, and then
 * invokes the callback; on an error it invokes the callback without touching the offset. Until an
 * offset is stored, diffTime holds the sentinel -999 and both time getters return plain device
 * time.
 */
package com.evmeto.sdk.net;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 专门用来给其他业务提供网络时间戳的类
 */
public class DYNetTime {
    /**
     * Compared by value, so a stored offset equal to -999 reads as unset in both getters.
     */
    public static final long UNSET_DIFF_TIME = -999; //未设置时间差的时候使用此默认值
    public static PatchRedirect patchRedirect;
    /**
     * Positive when the server is ahead: a server time of 1000 against a device time of 990 gives
     * 10.
     */
    public static long diffTime = UNSET_DIFF_TIME; //服务器和本地设备相差的秒数
    public static int lastSyncResult;

    public static long getDiffTime() {
        return diffTime;
    }

    public static void setDiffTime(long diffTime) {
        DYNetTime.diffTime = diffTime;
    }

    /**
     * Returns the same value as getDiffTime, since diffTime is already kept in seconds.
     */
    public static long getDiffTimeSeconds() {
        return diffTime;
    }

    /**
     * 获取当前服务器时间，秒级别
     *
     * @return long
     */
    public static long getServerTimeSeconds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4100, new Class[0], Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        if (diffTime == UNSET_DIFF_TIME) {
            return System.currentTimeMillis() / 1000;
        }
        // Both operands are in seconds: with diffTime 10 and a device clock of 123456 ms, this
        // returns 123 + 10 = 133.
        return (System.currentTimeMillis() / 1000) + diffTime;
    }

    /**
     * Server time in seconds, as used for the signed "time" parameter.
     */
    public static long getTime() {
        return getServerTimeSeconds();
    }

    /**
     * 获取当前服务器时间，毫秒级别
     *
     * @return long
     */
    public static long getServerTimeMillis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4101, new Class[0], Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        if (diffTime == UNSET_DIFF_TIME) {
            return System.currentTimeMillis();
        }
        // The seconds offset is scaled to milliseconds, so a diffTime of 10 adds 10000 ms.
        return System.currentTimeMillis() + 1000 * diffTime;
    }

    public static void requestTimeSync(final OnCheckComplteListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, patchRedirect, true, 4098, new Class[]{OnCheckComplteListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // retryTimes is sent as 3. The subscription runs on a new thread, and this code applies no
        // observeOn, so the callback is not moved to the main thread here.
        ServiceGenerator.<TimeApi>createService(TimeApi.class).fetchTimestamp(3).subscribeOn(Schedulers.newThread()).subscribe((Subscriber<? super String>) new Subscriber<String>() {
            public static PatchRedirect patchRedirect;

            public void onCompleted() {
            }

            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 3987, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                OnCheckComplteListener onCheckComplteListener = callback;
                if (onCheckComplteListener != null) {
                    onCheckComplteListener.onCheckComplete();
                }
            }

            public void onNext(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 3988, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                long serverTime = parseTime(response);
                // A body that fails to parse yields 0. The previous offset then stays in place,
                // but the callback still runs.
                if (serverTime != 0) {
                    // Device seconds are taken when the response arrives, so request latency ends
                    // up inside the offset.
                    updateDiffTime(serverTime - (System.currentTimeMillis() / 1000));
                }
                MasterLog.logInfoWithTag("tomo", "mDiffTime: " + DYNetTime.getDiffTime());
                OnCheckComplteListener onCheckComplteListener = callback;
                if (onCheckComplteListener != null) {
                    onCheckComplteListener.onCheckComplete();
                }
            }
        });
    }

    /**
     * Returns the stored value, so a caller can set the offset and read it in one call.
     */
    public static long updateDiffTime(long newDiffTime) {
        diffTime = newDiffTime;
        return diffTime;
    }

    public static long parseTime(String timeStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timeStr}, null, patchRedirect, true, 4102, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        // Delegates so that parseTimeValue's rule of returning 0 on empty or bad input applies
        // here as well.
        return parseTimeValue(timeStr);
    }

    public static long parseTimeValue(String timeStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timeStr}, null, patchRedirect, true, 4099, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        long serverTime = 0;
        // Null and empty strings skip parsing and return 0.
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                // The value is parsed as a double and rounded up: "1000.2" gives 1001 and "1000"
                // gives 1000. A non-numeric body throws NumberFormatException, which the catch
                // below turns into 0.
                serverTime = Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(timeStr)).doubleValue())).longValue();
            } catch (Exception e) {
                // 解析失败时返回 0
            }
        }
        return serverTime;
    }

    /**
     * Invoked on both the success path and the error path of requestTimeSync.
     */
    public interface OnCheckComplteListener {
        PatchRedirect patchRedirect = null;

        void onCheckComplete();
    }

    public interface TimeApi {
        PatchRedirect patchRedirect = null;

        /**
         * A relative path, resolved against the base URL of the service that ServiceGenerator
         * creates.
         */
        @GET("v2/tool/timeStamp")
        Observable<String> fetchTimestamp(@Query("retryTimes") int retryTimes);
    }
}
