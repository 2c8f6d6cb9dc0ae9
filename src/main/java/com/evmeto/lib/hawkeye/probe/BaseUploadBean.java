/*
 * Base upload holder with a public url string and a public put string.
 */
package com.evmeto.lib.hawkeye.probe;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 基础上传内容
 */
public class BaseUploadBean {
    public static PatchRedirect patch$Redirect;
    public String url;
    public String put;
}
