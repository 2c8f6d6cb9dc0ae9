package com.evmeto.lib.identify.supplier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.identify.callback.IdSupplierCallback;

/**
 * A source of a device identifier. fetchId reports its result only through the callback and is
 * marked for worker threads.
 */
public interface IdSupplier {
    PatchRedirect patchRedirect = null;

    /**
     * 识别是否可用
     * @param context 上下文
     * @return 是否支持Id
     */
    boolean isSupported(Context context);

    /**
     * 获取Id
     * @param context 上下文
     * @param idSupplierCallback 获取Id的回调
     */
    @WorkerThread
    void fetchId(@NonNull Context context, @NonNull IdSupplierCallback idSupplierCallback);

    /**
     * 资源释放
     * @param context 上下文
     */
    void release(Context context);
}
