package com.evmeto.module.rn.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReadableMap;

/**
 * 描述：用来debug调试rn
 */
public interface IRnDebugManager {

    /**
     * Fields in an interface are implicitly public static final, so this one is always null. The
     * shared implementation is held in RnDebugManagerImpl.debugManager instead.
     */
    public static PatchRedirect patchRedirect = null;

    /**
     * 是否是调试模式
     *
     * @return true表示当前是调试模式
     */
    public boolean isEnabled();

    /**
     * 获取当前的版本号
     *
     * @return 版本号
     */
    public String getVersion();

    /**
     * 修改编译配置
     * <p/>
     * Update a configuration property.
     *
     * @param propertyName  name of the property
     * @param propertyValue the new value of the property, represented as a string
     */
    public void setConfig(String propertyName, String propertyValue);

    /**
     * 修改开发者设置
     * <p/>
     * Update a registered developer menu item.
     *
     * @param options a map representing item IDs for overriding and the new "enabled" value for
     *                that item
     */
    public void setDebugOptions(ReadableMap options);

    /**
     * 获取当前调试所需要的bundleUrl
     */
    public String getBundleUrl();

    /**
     * 展示调试面板
     *
     * @param options       an array of items in the developer menu
     * @param defaultHander the handler in the case that the item IDs in options are not in the set
     *                      of defaults already registered in the dev menu
     */
    public void showDebugDialog(String hostname, ReadableMap config, ReadableMap options, boolean remoteDebug, String defaultHander, String defaultBunldeName);

    /**
     * chrome调试
     */
    public void setRemoteDebug(boolean on);//远程

    /**
     * 跟踪调试打印方法
     */
    public void logDebugEvent(String type, String prompt, Object... contents);


    /**
     * 自动热更新
     */
    public void setLiveReload(boolean on);

    /**
     * 是否正在远程调试
     */
    public boolean isRemoteDebugEnabled();//远程

    /**
     * 是否开启自动热更新
     */
    public boolean isLiveReloadEnabled();

    /**
     * 打印调试参数
     */
    public void reportDebugError(int errorCode, String title, String message);

}
