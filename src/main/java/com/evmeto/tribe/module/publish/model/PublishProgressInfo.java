/*
 * Serializable progress report for one publish task. It holds completed and total unit counts as
 * strings and a sendingStatus that uses the same 1–3 codes as PublishInfo.
 */
package com.evmeto.tribe.module.publish.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class PublishProgressInfo implements Serializable {

    public static PatchRedirect patch$Redirect;
    public static final int DATA_SENDING = 1;//发送中
    public static final int DATA_SEND_SUCCESS = 2;//发送成功
    public static final int DATA_SEND_FAIL = 3;//发送失败

    @JSONField(name = "taskId")
    public String taskId;
    /**
     * Both counts are strings, so a progress ratio such as "3" of "10" needs parsing before it can
     * be divided.
     */
    @JSONField(name = "completedUnitCount")
    public String completedUnitCount;
    @JSONField(name = "totalUnitCount")
    public String totalUnitCount;
    /**
     * Both constructors leave the status at DATA_SENDING until it is changed.
     */
    @JSONField(name = "sendingStatus")
    public int sendingStatus = DATA_SENDING;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 678, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "PublishProgressInfo{" +
                "taskId='" + taskId + '\'' +
                ", completedUnitCount='" + completedUnitCount + '\'' +
                ", totalUnitCount='" + totalUnitCount + '\'' +
                ", sendingStatus=" + sendingStatus +
                '}';
    }

    /**
     * Sets only the task id; the counts stay null.
     */
    public PublishProgressInfo(String taskId) {
        this.taskId = taskId;
    }

    public PublishProgressInfo() {
    }

}
