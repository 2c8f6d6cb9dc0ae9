/*
 * Sends log and monitor batches to a remote endpoint and reports whether the server answered OK.
 * Both methods follow one path: parse the JSON array text into DTOs, wrap them in a
 * PnsUploadRequest, post its JSON through TopRequestUtils, parse the reply into UploadRB, hand the
 * reply to SdkInstance, and check the nested result code. When SDK logging is disabled, nothing is
 * sent and true is returned. The request JSON is logged with an uploadResult2_0 marker of success
 * or failed.
 */
package com.mobile.auth.upload;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.core.SdkInstance;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.PnsUploader;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.network.TopRequestUtils;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.PnsUploadRequest;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadLogDTO;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadMonitorDTO;
import com.mobile.auth.gatewayauth.utils.ExceptionFormatter;
import com.mobile.auth.gatewayauth.utils.SdkLogger;
import com.mobile.auth.json.JsonParser;
import com.mobile.auth.json.TypeToken2;

import java.util.List;

import org.json.JSONObject;

/**
 * 默认上传到PNS环境
 *
 */
public class DefaultPnsUploader implements PnsUploader {
    public static PatchRedirect patch$Redirect;

    @Override
    public boolean uploadLog(String logs) {
        try {
            // Returning true lets callers treat the batch as delivered even though nothing was
            // sent.
            if (!SdkLogger.isEnabled()) {
                //未开启时直接视为上报成功
                return true;
            }
            PnsUploadRequest request = new PnsUploadRequest();
            try {
                // The anonymous TypeToken2 subclass supplies UploadLogDTO as the element type for
                // parseList.
                request.setUploadLogDTOList(JsonParser.parseList(logs, new TypeToken2<UploadLogDTO>() {
                    public static PatchRedirect patch$Redirect;
                }));
                SdkLogger.log("upload log request = " + request.toString());
                JSONObject jsonObject = request.toJson();
                String body = jsonObject.toString();
                // The reply text is parsed right here, so the exchange is complete when this line
                // returns.
                UploadRB rb = UploadRB.fromJson(TopRequestUtils.uploadUserTrackInfo(body));
                // Called with a null context; the reply is passed on even when it is null or
                // signals failure.
                SdkInstance sdkInstance = SdkInstance.getInstance((Context) null);
                boolean isSuccess = false;
                if (sdkInstance != null) {
                    sdkInstance.saveUploadResult(rb);
                }
                // Success needs every nested level present and the code equal to "OK" exactly; any
                // missing level counts as failure.
                if (rb != null) {
                    if (rb.getAlibaba_aliqin_psc_info_upload_response() != null) {
                        if (rb.getAlibaba_aliqin_psc_info_upload_response().getResult() != null) {
                            if ("OK".equals(rb.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) {
                                isSuccess = true;
                            }
                        }

                    }
                }
                if (isSuccess) {
                    // The marker is added only for the log line; the body already sent was built
                    // before this and is unchanged.
                    jsonObject.put("uploadResult2_0", "success");
                    SdkLogger.log(jsonObject.toString());
                    return true;
                } else {
                    jsonObject.put("uploadResult2_0", "failed");
                    SdkLogger.log(jsonObject.toString());
                    return false;
                }
            } catch (Exception e) {
                SdkLogger.error(ExceptionFormatter.getStackTraceString(e));
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }

    @Override
    public boolean uploadMonitor(String monitors) {
        try {
            // Same short circuit as uploadLog: logging off means reported success.
            if (!SdkLogger.isEnabled()) {
                //未开启时直接视为上报成功
                return true;
            }
            PnsUploadRequest request = new PnsUploadRequest();
            try {
                // Mirrors uploadLog, differing only in DTO type and the request list it fills.
                List<UploadMonitorDTO> monitorDTOS = JsonParser.parseList(monitors, new TypeToken2<UploadMonitorDTO>() {
                    public static PatchRedirect patch$Redirect;
                });
                request.setUploadMonitorDTOList(monitorDTOS);
                SdkLogger.log("upload monitor request = " + request.toString());
                JSONObject jsonObject = request.toJson();
                String body = jsonObject.toString();
                UploadRB rb = UploadRB.fromJson(TopRequestUtils.uploadUserTrackInfo(body));
                SdkInstance sdkInstance = SdkInstance.getInstance((Context) null);
                boolean isSuccess = false;
                if (sdkInstance != null) {
                    sdkInstance.saveUploadResult(rb);
                }
                if (rb != null) {
                    if (rb.getAlibaba_aliqin_psc_info_upload_response() != null) {
                        if (rb.getAlibaba_aliqin_psc_info_upload_response().getResult() != null) {
                            if ("OK".equals(rb.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) {
                                isSuccess = true;
                            }
                        }

                    }
                }
                if (isSuccess) {
                    jsonObject.put("uploadResult2_0", "success");
                    SdkLogger.log(jsonObject.toString());
                    return true;
                } else {
                    jsonObject.put("uploadResult2_0", "failed");
                    SdkLogger.log(jsonObject.toString());
                    return false;
                }
            } catch (Exception e) {
                SdkLogger.error(ExceptionFormatter.getStackTraceString(e));
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }
}
