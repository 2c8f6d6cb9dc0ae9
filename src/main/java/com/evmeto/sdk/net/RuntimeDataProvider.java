/*
 * Lets the host app hand the SDK its user id, token, app version and device id through four
 * getters.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 初始化SDK时，获取需要设置给SDK的字段
 */
public interface RuntimeDataProvider {
    PatchRedirect patchRedirect = null;

    /**
     * 用户id
     */
    public String getUserId();

    public String getToken();

    public String getAppVersion();

    public String getDeviceId();
}
