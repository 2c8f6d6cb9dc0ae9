/*
 * Feeds a pager from a fixed, caller-built list of fragments and an optional list of titles. Each
 * call is first offered to PatchProxy, as elsewhere in this module. No pages are created here:
 * createFragment returns the list entry at the index, so the titles must line up with that list.
 */
package com.dranorex.module.group.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.viewpager.LazyFragmentPagerAdapter;

import java.util.List;

public class GroupPagerAdapter extends LazyFragmentPagerAdapter {
    public static PatchRedirect patchRedirect;
    /**
     * Stores the caller's list reference as given. A null list makes getCount report 0.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    public GroupPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public GroupPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(ViewGroup container, int i) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{container, new Integer(i)}, this, patchRedirect, false, 4365, new Class[]{ViewGroup.class, Integer.TYPE}, Fragment.class);
        // Returns the existing fragment at index i, so the same instance is handed out every time
        // that page is built.
        return dyPatch.isSupport ? (Fragment) dyPatch.result : this.fragments.get(i);
    }

    @Override
    public int getCount() {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4366, new Class[0], Integer.TYPE);
        return dyPatch.isSupport ? ((Integer) dyPatch.result).intValue() : this.fragments != null ? this.fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4367, new Class[]{Integer.TYPE}, CharSequence.class);
        // Titles are optional. With no titles list, or with a position past its end (for example
        // position 3 with two titles), the page has no title.
        return dyPatch.isSupport ? (CharSequence) dyPatch.result : (titles != null && position < titles.size()) ? titles.get(position) : null;
    }
}
