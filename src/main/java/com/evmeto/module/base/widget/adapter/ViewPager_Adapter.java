/*
 * PagerAdapter over a list of prebuilt Views, where each page object is the View itself, so
 * isViewFromObject compares by identity. instantiateItem moves the View at a position into the
 * pager, and destroyItem removes the View found at that position in the current list. setViews
 * only replaces the list reference, without notifying the pager.
 */
package com.evmeto.module.base.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

public class ViewPager_Adapter extends PagerAdapter {
    public static PatchRedirect patchRedirect;
    public List<View> views;

    public ViewPager_Adapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10122, new Class[0], int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        // Expects views to be non-null; there is no null check.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position, object}, this, patchRedirect, false, 10123, new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Skips positions that no longer exist after a smaller list is set. It removes the View
        // now at that index, not the passed object.
        if (getCount() > position) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, patchRedirect, false, 10124, new Class[]{ViewGroup.class, int.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }

        // A view can have only one parent, so it is detached from any previous parent first.
        // Only this view is removed; other children of that parent stay.
        ViewGroup viewGroup = (ViewGroup) views.get(position).getParent();
        if (viewGroup != null) {
            viewGroup.removeView(views.get(position));
        }
        // Inserted at child index 0; the page's on-screen place comes from ViewPager's layout, not
        // from child order.
        container.addView(views.get(position), 0);
        // The View doubles as the page key, which isViewFromObject relies on.
        return views.get(position);
    }
}
