/*
 * Abstracts a screen that hosts a Flutter view: it exposes the Activity, a container name, the
 * FlutterSplashView and the opening parameters, and it carries a result map that can be read, set,
 * or passed to finishWithResult when closing.
 */
package com.dranorex.sdk.flutter.base.interfaces;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.sdk.flutter.base.containers.FlutterSplashView;

import java.util.Map;

/**
 * flutter界面管理
 */
public interface IFlutterViewContainer {
    PatchRedirect patchRedirect = null;
    String FLUTTER_RESULT_KEY = "_flutter_result_";

    /**
     * 获取Flutter宿主容器的Activity或FragmentActivity
     */
    Activity getActivity();

    /**
     * 获取Flutter的容器名，FlutterActivity需要提供一个name返回
     */
    String getContainerName();

    /**
     * Counterpart of setResult; returns the map the container hands back on exit.
     */
    Map<String, Object> getResult();

    /**
     * 容器界面的启动与退出可能会有返回的数据，因此容器本身需要提供一个获取／设置返回Map的手段
     *
     * @param result
     */
    void setResult(Map<String, Object> result);

    /**
     * 获取容器的FlutterSplashView
     */
    FlutterSplashView getSplashView();

    /**
     * 容器打开时的页面参数（ContainerRecord读取其中的固定id）
     */
    Map getContainerParams();

    /**
     * 带结果关闭容器
     */
    void finishWithResult(Map result);
}
