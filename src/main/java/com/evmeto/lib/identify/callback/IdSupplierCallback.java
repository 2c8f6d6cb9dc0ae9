package com.evmeto.lib.identify.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * ID供应者回调
 */
public interface IdSupplierCallback {
    /**
     * Always null here, since interface fields are implicitly static and final.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 成功回调
     *
     * @param id 标识符
     */
    void onSuccess(String id);

    /**
     * 失败回调
     *
     * @param error 错误信息
     */
    void onFail(String error);
}
