/*
 * Builds JSON telemetry events, logs their text through DebugLog.logInfo, then hands the same text
 * to ReportDispatcher's shared instance for sending. reportCode attaches the code, the client id
 * from IdentityHolder, the device id, device and OS details, package and app info, and a
 * timestamp. reportCodeWithParam sends a shorter event with the code, the ids, the fixed sdkver
 * value, the timestamp and one extra param1 field. Any Exception while building or sending is
 * swallowed, so a failed event is silently dropped; other Throwables go to
 * ExceptionReporter.report.
 */
package com.mobile.auth.reporting;

import android.content.Context;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.dispatch.ReportDispatcher;
import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EventReporter {
    public static PatchRedirect patch$Redirect;
    /**
     * Produces 14 digits, from year to seconds with no separators, in the device's default time
     * zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static void reportCode(Context context, String code) {
        try {
            JSONObject event = new JSONObject();
            event.put("code", code);
            event.put("clientid", IdentityHolder.getClientId());
            event.put("deviceid", DeviceInfo.getDeviceId(context));
            event.put("brand", Build.BRAND);
            event.put("model", Build.MODEL);
            event.put("osver", Build.VERSION.RELEASE);
            event.put("kernelver", System.getProperty("os.version"));
            event.put("sdkver", "4.3.1AR02B0615");
            event.put("pkgname", context.getPackageName());
            event.put("appname", DeviceInfo.getAppName(context));
            event.put("appver", DeviceInfo.getAppVersion(context));
            event.put("timestamp", dateFormat.format(new Date()) + "");
            DebugLog.logInfo(event.toString());
            // The dispatcher receives the serialised string, not the JSONObject itself.
            ReportDispatcher.getInstance().send(context, event.toString());
        } catch (Exception ignored) {
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public static void reportCodeWithParam(Context context, String code, String param) {
        try {
            JSONObject event = new JSONObject();
            event.put("code", code);
            event.put("clientid", IdentityHolder.getClientId());
            event.put("deviceid", DeviceInfo.getDeviceId(context));
            event.put("sdkver", "4.3.1AR02B0615");
            event.put("timestamp", dateFormat.format(new Date()) + "");
            // A null param makes JSONObject.put remove the key, so the event is then sent without
            // param1.
            event.put("param1", param);
            DebugLog.logInfo(event.toString());
            ReportDispatcher.getInstance().send(context, event.toString());
        } catch (Exception ignored) {
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
