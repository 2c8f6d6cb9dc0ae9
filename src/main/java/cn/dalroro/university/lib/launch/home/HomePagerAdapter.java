/*
 * Supplies the home pager with pages from a fragment list the caller keeps.
 * FragmentStatePagerAdapter may destroy pages far from the current one, keep their saved state,
 * and call getItem again when they return.
 */
package cn.dalroro.university.lib.launch.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    public static PatchRedirect patchRedirect;

    public List<Fragment> fragments;

    /**
     * Titles are looked up by position in this fixed array, separately from the fragments list.
     */
    public static String[] titles = {"推荐","广场"};

    public HomePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
