/*
 * Concrete lazy adapter over a caller-supplied fragment list and optional titles. createFragment
 * returns the list entry at a position, so list entries that implement Laziable are parked by the
 * base class until shown. The list reference is stored as given, and its size sets the page count.
 */
package com.evmeto.module.base.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.viewpager.LazyFragmentPagerAdapter;

import java.util.List;

public class BaseLazyFragmentPagerAdapter extends LazyFragmentPagerAdapter {
    public static PatchRedirect patchRedirect;

    @Nullable
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Stays null with the one-argument constructor; getCount then reports 0 pages.
     */
    public List<Fragment> fragments;

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public String[] titles;

    public BaseLazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, patchRedirect, false, 10120, new Class[]{ViewGroup.class, int.class}, Fragment.class);
        if (proxyResult.isSupport) {
            return (Fragment) proxyResult.result;
        }

        // Expects a non-null list and a position below its size; other input makes this call
        // throw.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged, including selectItem's, treat all pages
        // as removed so the pager instantiates them again.
        return POSITION_NONE;
    }

    public BaseLazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10121, new Class[0], int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles or a shorter array give an empty title. For example, with two titles,
        // position 3 returns "".
        if (titles == null) {
            return "";
        }
        return position < titles.length ? titles[position] : "";
    }

}
