/*
 * Serializes a batch of records into a JSON array and hands the text to a subclass's uploadJson,
 * which forwards it through the PnsUploader set beforehand. Subclasses decide which uploader
 * method receives the batch.
 */
package com.mobile.auth.upload;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.record.UploadItem;
import com.mobile.auth.uploader.Uploader;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.PnsUploader;
import com.mobile.auth.gatewayauth.utils.ExceptionFormatter;
import com.mobile.auth.gatewayauth.utils.SdkLogger;

import java.util.List;

import org.json.JSONArray;

/**
 * 检测日志上传接口
 *
 */
public abstract class BaseUploader<T extends UploadItem> implements Uploader<T> {
    public static PatchRedirect patch$Redirect;

    /**
     * 上传接口
     */
    public PnsUploader uploader;

    public void setUploader(PnsUploader uploader) {
        try {
            this.uploader = uploader;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * Receives the array text and returns whether the send succeeded.
     */
    public abstract boolean uploadJson(String json);

    /**
     * 将待上传的内容打包，json数组中的每项为每条记录的json表示
     */
    @Override
    public boolean upload(List<T> list) {
        try {
            JSONArray array = new JSONArray();
            // Each element is the record's JSON as a string rather than a nested object, so the
            // array holds quoted strings; records with empty JSON are dropped, and an empty list
            // still sends "[]".
            for (T t : list) {
                String json = t.toJsonString();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        array.put(json);
                    } catch (Exception e) {
                        SdkLogger.error(ExceptionFormatter.getStackTraceString(e));
                    }
                }
            }
            // A null list throws in the loop and ends as false through the outer catch.
            return uploadJson(array.toString());
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }
}
