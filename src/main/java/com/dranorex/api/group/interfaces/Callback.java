package com.dranorex.api.group.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @program: tribe-android
 * @description: 回调接口
 */
public interface Callback<T> {

    /**
     * Interface fields are implicitly static final, so this is always null.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 访问成功
     *
     * @param data
     */
    void onSuccess(T data);

    /**
     * 访问失败
     *
     * @param code
     * @param msg
     */
    void onFail(int code, String msg);
}
