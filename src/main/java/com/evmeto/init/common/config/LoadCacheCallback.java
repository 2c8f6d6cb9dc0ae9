/*
 * Receives the result of a cache load: the parsed value with its raw content, or a message such as
 * the "params error" sent by BaseConfigInit.loadCache.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface LoadCacheCallback<T> {
    PatchRedirect patchRedirect = null;

    void onSuccess(T data, String content);

    void onError(String message);
}
