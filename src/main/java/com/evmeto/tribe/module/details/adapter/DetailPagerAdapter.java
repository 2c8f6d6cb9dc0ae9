/*
 * Supplies a view pager with pages taken from a caller-given fragment list, in list order, and
 * gives each page a title from a parallel array. The default titles are the details tab and the
 * comments tab. The page count follows the fragment list, and a page with no matching title gets a
 * null title.
 */
package com.evmeto.tribe.module.details.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

/**
 * @Description : 详情页-详情和评论tab的切换
 */

public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    public static PatchRedirect patchRedirect;
    public List<Fragment> fragments;
    /**
     * Default titles for the details and comments tabs, in that order. The three-argument
     * constructor replaces them, and index i titles fragment i.
     */
    public String titles[] = new String[]{"详情", "评论"};
    public DetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public DetailPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4296, new Class[0], Integer.TYPE);
        // A null fragment list yields zero pages rather than an exception.
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : this.fragments != null ? this.fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4297, new Class[]{Integer.TYPE}, Fragment.class);
        // The position is looked up directly in the list, which is safe because the pager only
        // asks for positions below getCount.
        return proxy.isSupport ? (Fragment) proxy.result : this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the titles array get a null title instead of an index error.
        return position < titles.length ? titles[position] : null;
    }
}
