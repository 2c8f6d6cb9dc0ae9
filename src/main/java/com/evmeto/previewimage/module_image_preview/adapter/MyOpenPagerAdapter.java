/*
 * Turns a list of URL strings into pager pages by wrapping each URL in a SelfIncreaseBean held in
 * items and building each page as a PictureFragment. It fills in the base class's data hooks: a
 * page's data is the bean at its index, two pages match when their beans are equal, and a bean's
 * new position is its index in items. insertItems and removeItem change items and then call
 * notifyDataSetChanged, which makes the base class recheck and move live pages. Every method
 * except the constructor first passes its arguments to PatchProxy.proxy and returns that result
 * instead of running its own body when isSupport is set.
 */
package com.evmeto.previewimage.module_image_preview.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.module_image_preview.bean.SelfIncreaseBean;
import com.evmeto.previewimage.module_image_preview.views.PictureFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOpenPagerAdapter extends OpenPagerAdapter {

    public static PatchRedirect patchRedirect225;
    /**
     * One bean per page, in page order; getCount, getItem and getItemData all read it by index.
     */
    public List<SelfIncreaseBean> items = new ArrayList<>();
    /**
     * Passed unchanged to every PictureFragment this adapter creates.
     */
    public boolean canSave;

    public MyOpenPagerAdapter(FragmentManager fragmentManager, @NonNull List<String> urls, boolean canSave) {
        super(fragmentManager);
        this.canSave = canSave;
        items.clear();
        // One bean per URL, in the order given.
        for (int i = 0; i < urls.size(); i++) {
            items.add(new SelfIncreaseBean(urls.get(i)));
        }
    }

    @Override
    public boolean areItemsSame(Object oldData, Object newData) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{oldData, newData}, this, patchRedirect225, false, 2629, new Class[]{Object.class, Object.class},
                boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // The base class extends the raw type, so data arrives as Object; it only ever holds beans
        // taken from items, so the casts hold. A true result keeps the page where it is.
        return equalsItem((SelfIncreaseBean) oldData, (SelfIncreaseBean) newData);
    }

    @Override
    public int findItemPosition(Object object) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{object}, this, patchRedirect225, false, 2628, new Class[]{Object.class}, int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        // Returns -1 once the bean has been removed from items, which the base class turns into
        // POSITION_NONE so the page is destroyed.
        return indexOfBean((SelfIncreaseBean) object);
    }

    @Override
    public Object getItemData(int position) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect225, false, 2621, new Class[]{int.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        return getBean(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect225, false, 2624, new Class[]{}, int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect225, false, 2620, new Class[]{int.class}, Fragment.class);
        if (proxyResult.isSupport) {
            return (Fragment) proxyResult.result;
        }
        // position is the index when the page is built and is not updated if the page later moves.
        return PictureFragment.newInstance(items.get(position).getUrl(), false, false, position, canSave);
    }

    public void insertItems(int position, @NonNull List<String> urls) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{position, urls}, this, patchRedirect225, false, 2626, new Class[]{int.class, List.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Example: items [A, B] and insertItems(1, [C]) gives [A, C, B]; position must be within
        // 0..size or addAll throws IndexOutOfBoundsException.
        List<SelfIncreaseBean> newItems = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            newItems.add(new SelfIncreaseBean(urls.get(i)));
        }
        items.addAll(position, newItems);
        // Live pages are rechecked here: in the example, B's page no longer matches index 1 and is
        // moved to index 2 through findItemPosition.
        notifyDataSetChanged();
    }

    public boolean equalsItem(SelfIncreaseBean item1, SelfIncreaseBean item2) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{item1, item2}, this, patchRedirect225, false, 2622, new Class[]{SelfIncreaseBean.class, SelfIncreaseBean.class},
                boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // item1 must not be null, because equals is called on it.
        return item1.equals(item2);
    }

    @Nullable
    public PictureFragment getCurrentFragment() {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect225, false, 2625, new Class[]{}, PictureFragment.class);
        if (proxyResult.isSupport) {
            return (PictureFragment) proxyResult.result;
        }
        // This is null until the base class has received its first setPrimaryItem call.
        return (PictureFragment) getPrimaryFragment();
    }

    public int indexOfBean(SelfIncreaseBean bean) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{bean}, this, patchRedirect225, false, 2623, new Class[]{SelfIncreaseBean.class}, int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        // Relies on SelfIncreaseBean.equals to find the match.
        return items.indexOf(bean);
    }

    public SelfIncreaseBean getBean(int position) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect225, false, 2621, new Class[]{int.class}, SelfIncreaseBean.class);
        if (proxyResult.isSupport) {
            return (SelfIncreaseBean) proxyResult.result;
        }
        // Throws IndexOutOfBoundsException when position is outside items.
        return items.get(position);
    }

    public void removeItem(int position) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect225, false, 2627, new Class[]{int.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // This removes by index, not by object; the removed bean's page then gets -1 from
        // findItemPosition and is destroyed.
        items.remove(position);
        notifyDataSetChanged();
    }
}
