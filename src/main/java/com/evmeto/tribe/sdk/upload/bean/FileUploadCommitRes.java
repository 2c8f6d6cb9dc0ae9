/*
 * Holds the numeric status that fastjson reads from a JSON "status" key; it arrives nested as the
 * res field of FileUploadToServerResult.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class FileUploadCommitRes implements Serializable{
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "status")
    public int status;
}
