/*
 * Upload modes: on a timed schedule, or at cold launch.
 */
package com.evmeto.lib.hawkeye.business;

import com.evmeto.lib.huskar.base.PatchRedirect;

public enum BusinessUploadType {
    ON_EVENT,//按时间上传
    ON_LAUNCHER;//冷启动就上传

    public static PatchRedirect patch$Redirect;
}
