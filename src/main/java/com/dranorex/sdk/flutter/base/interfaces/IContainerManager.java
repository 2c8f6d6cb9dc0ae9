/*
 * Declares the lookup side of Flutter container management: it maps a container to the
 * IOperateSync that receives its lifecycle calls, reports whether a Flutter page is showing, finds
 * containers by name and returns the current or top IContainerRecord.
 */
package com.dranorex.sdk.flutter.base.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * flutter界面管理器
 */
public interface IContainerManager {
    PatchRedirect patchRedirect = null;
    /**
     * 获取容器对应的IOperateSync
     *
     * @param container 容器
     * @return IOperateSync
     */
    IOperateSync getOperateSync(IFlutterViewContainer container);

    /**
     * 返回当前是否有Flutter页面正在显示
     */
    boolean isContainerActive();

    /**
     * 获取当前正显示的Container栈顶(注意：最顶部)IContainerRecord
     */
    IContainerRecord getCurrentRecord();

    /**
     * 根据容器名查找IFlutterViewContainer
     *
     * @param containerName 容器名
     */
    IFlutterViewContainer findContainer(String containerName);

    /**
     * 获取栈顶的IContainerRecord
     */
    IContainerRecord getTopRecord();
}
