package com.evmeto.module.base.viewpager;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Description: {@link LazyFragmentPagerAdapter}中的fragment如果实现了该接口
 * 则会首先显示占位fragment,当滑动到对应fragment的{@code initLazyItemOffset}的位置
 * 后会添加对应fragment
 */
public interface Laziable{
    /**
     * Marker interface. The adapter only checks instanceof, so it needs no methods.
     */
    PatchRedirect patchRedirect = null;
}
