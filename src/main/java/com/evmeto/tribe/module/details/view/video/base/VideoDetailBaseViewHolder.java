/*
 * Base for detail view holders that keep their root view weakly, so getView can return null, and
 * that split child lookup from data binding.
 */
package com.evmeto.tribe.module.details.view.video.base;

import android.view.View;

import com.evmeto.tribe.module.details.api.DetailInfoBean;

import java.lang.ref.WeakReference;

abstract public class VideoDetailBaseViewHolder {

    public final WeakReference<View> viewRef;

    public VideoDetailBaseViewHolder(View view) {
        viewRef = new WeakReference<>(view);
        // bindViews runs before subclass field initializers, so a subclass field set there must
        // have no initializer, or that initializer overwrites it.
        bindViews(view);
    }

    public View getView() {
        return viewRef.get();
    }

    /**
     * 绑定视图，初始化
     */
    abstract public void bindViews(View view);

    /**
     * view系统初始化完成后，绑定数据
     */
    abstract public void bindData(DetailInfoBean data);

}
