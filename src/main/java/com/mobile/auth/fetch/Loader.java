package com.mobile.auth.fetch;

import java.util.concurrent.Callable;

/**
 * 取数器: {@link #load()} 和 {@link #call()} 方法必须等价
 *
 * @param <T> 数据类型
 */
public interface Loader<T> extends Callable<T> {

    /**
     * 加载数据
     *
     * @return 加载到的数据
     */
    T load();
}
