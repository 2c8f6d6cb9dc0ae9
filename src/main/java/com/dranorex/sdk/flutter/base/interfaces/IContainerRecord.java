/*
 * Describes a record that wraps one IFlutterViewContainer with a unique id and a lifecycle state;
 * because it extends IOperateSync, the record itself receives the forwarded lifecycle calls.
 */
package com.dranorex.sdk.flutter.base.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * flutter界面管理器包装类
 */
public interface IContainerRecord extends IOperateSync {
    PatchRedirect recordPatchRedirect = null;
    String CONTAINER_UNIQUE_ID_KEY = "__container_uniqueId_key__";
    /**
     * State codes rise from INIT 0 through CREATED, STARTED and RESUMED 3 to DESTROYED 4; compare
     * getState() against these constants.
     */
    int STATE_INIT = 0;
    int STATE_CREATED = 1;
    int STATE_STARTED = 2;
    int STATE_RESUMED = 3;
    int STATE_DESTROYED = 4;

    /**
     * 获取record的唯一ID
     */
    String getUniqueId();

    /**
     * 获取Container
     */
    IFlutterViewContainer getContainer();

    /**
     * 获取record的当前状态
     * 请用
     * IContainerRecord.STATE_CREATED
     * 等进行比较
     */
    int getState();
}
