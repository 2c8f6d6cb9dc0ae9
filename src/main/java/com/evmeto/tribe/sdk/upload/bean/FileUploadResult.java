/*
 * Plain holder for an uploaded file's id, media id and URL; its fields carry no JSON annotations,
 * so no key mapping is declared here.
 */
package com.evmeto.tribe.sdk.upload.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FileUploadResult {
    public static PatchRedirect patchRedirect;
    public String fileId;
    public String mediaId;
    public String fileUrl;
}
