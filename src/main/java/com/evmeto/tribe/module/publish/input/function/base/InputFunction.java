/*
 * Defines the contract an input function fulfils: an icon view, an action run on tap, and
 * optionally an expandable panel below the editor whose open state the icon reflects through
 * setSelected. Callers can also push style parameters in and forward activity results to it.
 */
package com.evmeto.tribe.module.publish.input.function.base;

import android.content.Intent;
import android.view.View;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

/**
 * Function圆形图标的公共方法
 */
public interface InputFunction {
    PatchRedirect patchRedirect = null;

    /**
     * 获取编辑器
     */
    RichEditorNew getEditor();

    /**
     * 获取Function的名称
     */
    String getName();

    /**
     * 创建圆形图标的视图
     */
    View createIcon();

    /**
     * 是否持久展示
     */
    boolean keepsPanelOpen();

    /**
     * 点击Function执行方法
     */
    void execute();

    /**
     * 是否可展开
     */
    boolean isExpandable();

    /**
     * 如果可展开，则获取编辑框下方面板view
     */
    View getPanel();

    /**
     * 面板展开时更新图标Icon的状态
     */
    void setSelected(boolean selected);

    /**
     * 设置参数
     */
    void applyParams(Map<String,String> params);

    /**
     * 告诉function activity的函数
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
