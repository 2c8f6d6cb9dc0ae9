/*
 * Callback pair through which a request reports either a converted Location or an ErrorCode with a
 * message.
 */
package com.evmeto.lib.location.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface LocationListener {

    PatchRedirect patchRedirect = null;

    /***
     * 定位成功回调
     */
    void onLocateSuccess(Location location);

    /**
     * 定位失败
     */
    void onLocateFail(@LocationConstants.ErrorCode int errorType, String message);
}
