/*
 * Holds the reply of UploadApi.getUploadToken. fastjson fills it from the keys server, recordId,
 * initId, fileId and serverId, plus a nested uploadCredentialsInfo object. toString embeds that
 * nested object through its own toString, so both classes' proxies can take part in the output.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class FileUploadTokenBean implements Serializable{
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "server")
    public String server;
    @JSONField(name = "recordId")
    public String recordId;
    @JSONField(name = "initId")
    public String initId;
    @JSONField(name = "fileId")
    public String fileId;
    @JSONField(name = "serverId")
    public String serverId;
    @JSONField(name = "uploadCredentialsInfo")
    public FileUploadCredentialsInfo uploadCredentialsInfo;

    @Override
    public String toString() {
        // A supported proxy result replaces the concatenated text; otherwise each string field is
        // quoted and a missing value prints as null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 2035, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return "FileUploadTokenBean{" + "server='" + this.server + '\'' + ", recordId='" + this.recordId + '\'' + ", initId='" + this.initId + '\'' + ", fileId='" + this.fileId + '\'' + ", serverId='" + this.serverId + '\'' + ", uploadCredentialsInfo=" + this.uploadCredentialsInfo + '}';
    }
}
