/*
 * Receives the reply of UploadApi.uploadFile, which carries only the stored file's URL under the
 * fileUrl key.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ImageUploadBean {
    public static PatchRedirect patchRedirect;
    @JSONField(name = "fileUrl")
    public String fileUrl;

    @Override
    public String toString() {
        // When the proxy reports support its result is returned; otherwise fileUrl is shown
        // quoted, or as null when absent.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2040, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return "ImageUploadBean{fileUrl='" + this.fileUrl + '\'' + '}';
    }
}
