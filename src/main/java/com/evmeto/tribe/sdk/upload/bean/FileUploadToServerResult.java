/*
 * Maps the JSON reply of a storage upload: etag and crc64 stay strings, the bucket and name keys
 * land in bucketName and objectName, and res is parsed into a nested FileUploadCommitRes.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

public class FileUploadToServerResult {
    public static PatchRedirect patchRedirect;
    @JSONField(name = "etag")
    public String etag;
    @JSONField(name = "crc64")
    public String crc64;
    @JSONField(name = "bucket")
    public String bucketName;
    @JSONField(name = "name")
    public String objectName;
    @JSONField(name = "res")
    public FileUploadCommitRes commitRes;
    
}
