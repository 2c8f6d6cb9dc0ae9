/*
 * Global mutable settings: whether HTTPS is used, the log-upload host names for the default, live
 * and dev environments, and a list of URI strings.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public class Config {


    public static PatchRedirect patch$Redirect;

    public static boolean IS_HTTPS = true; //true时使用https，否则使用http

    public static String BASE_UPLOAD_LOG = "upload.example";   //日志上传接口
    public static String BASE_UPLOAD_LOG_LIVE = "upload-live.example";   //日志上传接口
    public static String BASE_UPLOAD_LOG_DEV = "upload-dev.example";   //日志上传接口

    public static List<String> uri;
}
