/*
 * Carries the upload credentials nested inside FileUploadTokenBean: a token, a target address, an
 * access id and secret, an expiry, a region and a bucket. fastjson binds each of them from a JSON
 * key with the same name. Every value stays a string, so expiration is kept as text and is not
 * parsed into a time here.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class FileUploadCredentialsInfo implements Serializable{
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "token")
    public String token;
    @JSONField(name = "uploadAddress")
    public String uploadAddress;
    @JSONField(name = "accessId")
    public String accessId;
    @JSONField(name = "accessSecret")
    public String accessSecret;
    @JSONField(name = "expiration")
    public String expiration;

    @JSONField(name = "region")
    public String region;

    @JSONField(name = "bucket")
    public String bucket;

    @Override
    public String toString() {
        // The patch proxy is asked first, and when it reports support its result is returned in
        // place of the text built below. Otherwise every field is quoted in declaration order, and
        // a missing value prints as null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2038, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return "FileUploadCredentialsInfo{" + "token='" + this.token + '\'' + ", uploadAddress='" + this.uploadAddress + '\'' + ", accessId='" + this.accessId + '\'' + ", accessSecret='" + this.accessSecret + '\'' + ", expiration='" + this.expiration + '\'' + ", region='" + this.region + '\'' + ", bucket='" + this.bucket + '\'' + '}';
    }
}
