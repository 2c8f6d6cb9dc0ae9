/*
 * Basic presenter that holds its view only through a weak reference, so the presenter alone never
 * keeps the view alive. attachView replaces the reference and detachView clears it, while getView
 * and isViewAttached read it. Each method first lets the patch hook answer instead.
 */
package com.evmeto.module.base.mvp;

import androidx.annotation.UiThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public static PatchRedirect patchRedirect;

    /**
     * 使用弱引用引用View
     */
    public WeakReference<V> viewRef;

    /**
     * 获取View
     *
     * @return view
     */
    @UiThread
    public V getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10044, new Class[0], MvpView.class);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (V) result.result;
        }

        // Null before attachView, after detachView, and once the view has been garbage-collected,
        // so callers check the result or isViewAttached first.
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * View是否仍然存在
     *
     * @return true：view未被回收
     */
    @UiThread
    public boolean isViewAttached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10045, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            // 启用补丁需要return语句,返回值为补丁方法的返回值
            return (Boolean) result.result;
        }

        return viewRef != null && viewRef.get() != null;
    }

    @Override
    @UiThread
    public void attachView(V view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10043, new Class[]{MvpView.class}, Void.TYPE);
        if (result.isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }

        // A second call replaces the earlier reference rather than adding another.
        viewRef = new WeakReference<>(view);
    }

    @Override
    @UiThread
    public void detachView(boolean retainInstance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(retainInstance ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10046, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupport) {
            // 启用补丁需要return语句，方法返回值为void
            return;
        }

        // retainInstance is not used here; the view is released either way, and a repeated call
        // does nothing because viewRef is already null.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
