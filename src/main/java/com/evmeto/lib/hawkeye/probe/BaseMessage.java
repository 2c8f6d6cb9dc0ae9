/*
 * Plain holder for the fields of a probe message. All fields are public and set directly. Upload
 * defaults to true, and every other field takes the Java default until it is assigned.
 */
package com.evmeto.lib.hawkeye.probe;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 基础消息
 */

public class BaseMessage {
    public static PatchRedirect patch$Redirect;

    public String ar;//	轮询间隔

    public int t;//	消息类型

    public long version;//	消息的版本

    public String pushTaskId;//	消息的种子号

    public int times;//	消息体中包含的任务次数

    public int probability;//	用户命中概率

    public String host;//	请求域名

    public boolean upload = true;

    public long delay;

    public int messageCount;
}
