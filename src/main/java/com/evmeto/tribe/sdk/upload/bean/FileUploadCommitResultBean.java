/*
 * Receives the reply of UploadApi.commitUpload, with fastjson binding the JSON keys fid, mid and
 * fileUrl onto the public string fields of the same names.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class FileUploadCommitResultBean implements Serializable{
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "fid")
    public String fid;
    @JSONField(name ="mid")
    public String mid;

    @JSONField(name = "fileUrl")
    public String fileUrl;
    
}
