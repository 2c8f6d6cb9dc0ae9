package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 发布页列表的一行数据；getType 的值即 RecyclerView 的 viewType（见 BaseAdapter）。
 */
public interface BaseViewModel {

    Type getType();
}
