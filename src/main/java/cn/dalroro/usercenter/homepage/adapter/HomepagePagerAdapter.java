/*
 * Serves a fixed list of fragments to a lazy view pager, with tab titles taken from a parallel
 * array that defaults to two built-in labels.
 */
package cn.dalroro.usercenter.homepage.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.viewpager.LazyFragmentPagerAdapter;

import java.util.List;

public class HomepagePagerAdapter extends LazyFragmentPagerAdapter {

	public static PatchRedirect patchRedirect104;

	public List<Fragment> fragments;
	public String[] titles = {"爆了料", "给了力"};

	public HomepagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public HomepagePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment createFragment(ViewGroup container, int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so no page is ever requested from it.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past the title array give null. For example, three fragments with the two
		// default titles leave position 2 untitled.
		return position < titles.length ? titles[position] : null;
	}
}
