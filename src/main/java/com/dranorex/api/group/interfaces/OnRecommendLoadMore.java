/*
 * A one-method listener whose onLoadMore is called to request more items; it passes no data.
 */
package com.dranorex.api.group.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @description  加载更多接口
 */
public interface OnRecommendLoadMore {

    PatchRedirect patchRedirect = null;

    /**
     * 加载更多
     */
    void onLoadMore();
}
