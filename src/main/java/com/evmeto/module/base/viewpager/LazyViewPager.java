/*
 * ViewPager that keeps a typed reference to a LazyFragmentPagerAdapter and adds a parked
 * neighbouring fragment during a drag. It does this as soon as the scroll fraction toward that
 * page reaches initLazyItemOffset, instead of waiting for setPrimaryItem when the page settles.
 * Each addition is wrapped in startUpdate, attachLazyFragment and finishUpdate, so it is committed
 * and executed at once. Overrides first call PatchProxy.proxy and return early when it reports
 * isSupport.
 */
package com.evmeto.module.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Description: 对于同一个ViewPager中有懒加载的对象，采用逐个加载的方案，逐步加载Fragment
 */
public class LazyViewPager extends ViewPager {

    public static PatchRedirect patchRedirect;
    /**
     * A fraction of page width: 0.01 means the neighbour is added once 1% of it has scrolled into
     * view.
     */
    public static final float DEFAULT_INIT_LAZY_OFFSET = 0.01f;

    public LazyFragmentPagerAdapter lazyAdapter;
    public float initLazyItemOffset = DEFAULT_INIT_LAZY_OFFSET;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置初始化懒加载的偏移量
     * @param lazyOffset
     */
    public void setInitLazyItemOffset(float lazyOffset){
        // Values outside (0, 1] are ignored and the previous offset is kept.
        if(lazyOffset > 0 && lazyOffset <= 1.0){
            this.initLazyItemOffset = lazyOffset;
        }
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, 10117, new Class[]{PagerAdapter.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        super.setAdapter(adapter);
        // Any other adapter type sets lazyAdapter to null, which turns off the lazy logic in
        // onPageScrolled.
        if(adapter instanceof LazyFragmentPagerAdapter){
            lazyAdapter = (LazyFragmentPagerAdapter) adapter;
        }else{
            lazyAdapter = null;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 10118, new Class[]{int.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        super.setCurrentItem(item);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, patchRedirect, false, 10119, new Class[]{int.class, float.class, int.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        if(lazyAdapter != null){
            // ViewPager reports the leftmost visible page as position. When that equals the
            // current item, the page at position + 1 is coming in from the right. For example,
            // current 2, position 2 and offset 0.3 reach 0.01, so page 3 is attached.
            if(getCurrentItem() == position){//左滑,当前item显示，滑动位置等于0
                if(positionOffset >= initLazyItemOffset) {
                    int lazyPosition = position + 1;
                    if(lazyAdapter.hasLazyFragment(lazyPosition)){
                        lazyAdapter.startUpdate(this);
                        Fragment fragment = lazyAdapter.createFragment(this, position);
                        lazyAdapter.attachLazyFragment(this, lazyPosition, fragment);
                        lazyAdapter.finishUpdate(this);
                    }
                }
            }else if(getCurrentItem() > position){//右滑，currentItem偏移一个
                if((1 - positionOffset) >= initLazyItemOffset) {
                    int lazyPosition = position;
                    if(lazyAdapter.hasLazyFragment(lazyPosition)){
                        lazyAdapter.startUpdate(this);
                        Fragment fragment = lazyAdapter.createFragment(this, position);
                        lazyAdapter.attachLazyFragment(this, lazyPosition, fragment);
                        lazyAdapter.finishUpdate(this);
                    }
                }
            }
        }
        // The base handler runs after the lazy step, so page-change listeners still receive every
        // scroll.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
