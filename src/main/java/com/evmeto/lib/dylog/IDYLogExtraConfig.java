package com.evmeto.lib.dylog;

import java.util.List;

/**
 * 日志额外配置
 */
public interface IDYLogExtraConfig {
    /**
     * 是否允许查询并开启日志上传
     */
    boolean isEnabled();

    /**
     * 获取 tag 列表
     */
    List<String> getTags();

    /**
     * 获取昵称
     */
    String getNickName();

    /**
     * Files or directories attached to a log upload; null for none.
     */
    default List<String> getExtraPaths() {
        return null;
    }
}
