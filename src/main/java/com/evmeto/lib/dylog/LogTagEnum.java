/*
 * Source-only annotation grouping tag strings that callers can pass to DYLog.
 */
package com.evmeto.lib.dylog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志模块标签
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LogTagEnum {
    String CRASH = "Crash";
    String NETWORK = "Net";
    String PLAYER = "Player";
    String BLOCKINFO = "BlockInfo";
    String YUBA = "Yuba";
    String DANMU = "Danmu";
}
