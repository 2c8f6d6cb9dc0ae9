/*
 * Uploads a local file to an OSS bucket, using the client and bucket name given at construction,
 * and reports through an UploadCallback. uploadFile first rejects an empty object key or a missing
 * file. It then builds a PutObjectRequest with CRC64 checking, attaches a progress listener that
 * forwards a fraction, and starts an asynchronous put. The completion listener turns success into
 * a FileUploadToServerResult carrying the ETag and server CRC, and turns failure into onError.
 * startTime and callback are captured by the anonymous listeners, which is why both are final
 * locals.
 */
package com.evmeto.tribe.sdk.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.tribe.sdk.upload.bean.FileUploadCommitRes;
import com.evmeto.tribe.sdk.upload.bean.FileUploadToServerResult;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.evmeto.tribe.sdk.upload.util.CRCUtil;
import com.orhanobut.logger.MasterLog;

import java.io.File;

public class OssService {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "OssService";

    /**
     * Both fields are public and mutable, and uploadFile reads them at call time, so reassigning
     * them affects only uploads started afterwards.
     */
    public OSS ossClient;
    public String bucketName;

    public static String getTag() {
        return TAG;
    }

    public OssService(OSS ossClient, String bucketName) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
    }

    public void uploadFile(String objectKey, String filePath, @NonNull final UploadCallback<FileUploadToServerResult> callback) {
        // When PatchProxy.proxy reports isSupport, the method returns before any callback, so the
        // caller gets no progress, success or error.
        if (PatchProxy.proxy(new Object[]{objectKey, filePath, callback}, this, patchRedirect, false, 2047, new Class[]{String.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "upload start");
        final long startTime = System.currentTimeMillis();
        // This path and the missing-file path below report through onError before returning.
        if (TextUtils.isEmpty(objectKey)) {
            MasterLog.logWarnWithTag(TAG, "AsyncPut ObjectNull");
            callback.onError(2, -1, "AsyncPut ObjectNull");
            return;
        }

        // Only existence is checked. A null filePath makes the File constructor throw
        // NullPointerException before any callback runs.
        File file = new File(filePath);
        if (!file.exists()) {
            MasterLog.logWarnWithTag(TAG, "FileNotExist ： " + filePath);
            callback.onError(2, -1, "FileNotExist");
            return;
        }

        MasterLog.d(TAG, "create PutObjectRequest");
        // The bucket comes from the constructor, objectKey names the stored object, and filePath
        // is the local source.
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // 启用文件内容校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setProgressCallback(new OSSProgressCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onProgress(Object o, long l, long l1) {
                if (PatchProxy.proxy(new Object[]{o, new Long(l), new Long(l1)}, this, patchRedirect, false, 2046, new Class[]{Object.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // The listener is attached to a PutObjectRequest, so the Object argument is cast
                // back to that type.
                reportProgress((PutObjectRequest) o, l, l1);
            }

            public void reportProgress(PutObjectRequest request1, long currentSize, long totalSize) {
                if (PatchProxy.proxy(new Object[]{request1, new Long(currentSize), new Long(totalSize)}, this, patchRedirect, false, 2045, new Class[]{PutObjectRequest.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(getTag(), "putObject currentSize: " + currentSize + " | "
                        + "totalSize: " + totalSize);
                // The cast to float comes before the division so the fraction is not truncated:
                // 512 of 2048 bytes gives 0.25 rather than 0. A totalSize of 0 yields NaN or
                // Infinity instead of throwing.
                callback.onProgress((float) currentSize / totalSize);
            }
        });
        MasterLog.d(TAG, "asyncPutObject");
        // The outcome is delivered later through this listener's onSuccess or onFailure, not
        // through a return value.
        ossClient.asyncPutObject(put, new OSSCompletedCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(OSSRequest putObjectRequest, OSSResult result) {
                if (PatchProxy.proxy(new Object[]{putObjectRequest, result}, this, patchRedirect, false, 2031, new Class[]{OSSRequest.class, OSSResult.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Downcasts to the concrete put types so onPutSuccess can read the ETag and CRCs.
                onPutSuccess((PutObjectRequest) putObjectRequest, (PutObjectResult) result);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.proxy(new Object[]{request, clientException, serviceException}, this, patchRedirect, false, 2030, new Class[]{OSSRequest.class, ClientException.class, ServiceException.class}, Void.TYPE).isSupport) {
                    return;
                }
                onPutFailure((PutObjectRequest) request, clientException, serviceException);
            }

            public void onPutSuccess(PutObjectRequest request1, PutObjectResult result) {
                if (PatchProxy.proxy(new Object[]{request1, result}, this, patchRedirect, false, 2028, new Class[]{PutObjectRequest.class, PutObjectResult.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(getTag(), "PutObject UploadSuccess");
                MasterLog.d(getTag(), "ETag : " + result.getETag());
                MasterLog.d(getTag(), "RequestId : " + result.getRequestId());
                long endTime = System.currentTimeMillis();
                // Elapsed milliseconds divided by 1000.00f give seconds, so a 2500 ms upload logs
                // 2.5.
                MasterLog.d(getTag(), "upload cost : " + (endTime - startTime) / 1000.00f);
                FileUploadToServerResult fileUploadToServerResult = new FileUploadToServerResult();
                FileUploadCommitRes fileUploadCommitRes = new FileUploadCommitRes();
                // The status is set to 200 locally on each success and is not read from the OSS
                // response.
                fileUploadCommitRes.status = 200;
                fileUploadToServerResult.commitRes = fileUploadCommitRes;
                fileUploadToServerResult.etag = result.getETag();
                MasterLog.d(getTag(), "getServerCRC : " + result.getServerCRC());
                MasterLog.d(getTag(), "getClientCRC : " + result.getClientCRC());
                // Only the server-side CRC is kept, as the string CRCUtil.toUnsignedString returns
                // for it. The client CRC is only logged.
                fileUploadToServerResult.crc64 = CRCUtil.toUnsignedString(result.getServerCRC());
                MasterLog.d(getTag(), "fileUploadToServerResult.crc64 : " + fileUploadToServerResult.crc64);
                callback.onSuccess(fileUploadToServerResult);
            }

            public void onPutFailure(PutObjectRequest request1, ClientException clientExcepion, ServiceException serviceException) {
                if (PatchProxy.proxy(new Object[]{request1, clientExcepion, serviceException}, this, patchRedirect, false, 2029, new Class[]{PutObjectRequest.class, ClientException.class, ServiceException.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The service exception is checked first, so when both exceptions are present, its
                // error code and raw message are the ones reported.
                if (serviceException != null) {
                    // 服务异常
                    MasterLog.logErrorWithTag(getTag(), "ErrorCode : " + serviceException.getErrorCode());
                    MasterLog.logErrorWithTag(getTag(), "RequestId : " + serviceException.getRequestId());
                    MasterLog.logErrorWithTag(getTag(), "HostId : " + serviceException.getHostId());
                    MasterLog.logErrorWithTag(getTag(), "RawMessage : " + serviceException.getRawMessage());
                    // Every error path passes 2 as the first argument. Here the second is the OSS
                    // error code string converted by DYNumberUtils.toInt.
                    callback.onError(2, DYNumberUtils.toInt(serviceException.getErrorCode()), serviceException.getRawMessage());
                } else if (clientExcepion != null) {
                    // 网络异常
                    String errInfo = clientExcepion.toString();
                    MasterLog.logWarnWithTag(getTag(), "clientException : " + errInfo);
                    // The log uses toString while the callback receives getMessage, so the
                    // callback text may lack the exception class name.
                    callback.onError(2, -1, clientExcepion.getMessage());
                } else {
                    MasterLog.d(getTag(), "onFailure : ");
                    // Reached when the SDK reports failure with both exceptions null. The code is
                    // -1, as in the local checks.
                    callback.onError(2, -1, "未知错误");
                }
            }
        });
    }
}
