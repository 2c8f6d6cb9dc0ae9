/*
 * Fragment pager adapter that delays adding fragments that implement Laziable. instantiateItem
 * parks such fragments in lazyFragments by position instead of adding them. They are added to the
 * FragmentManager only when setPrimaryItem makes that position primary or
 * LazyViewPager.onPageScrolled calls attachLazyFragment during a drag. Operations from
 * destroyItem, instantiateItem and attachLazyFragment build up in the shared curTransaction, which
 * finishUpdate commits and executes, so calls must sit between startUpdate and finishUpdate.
 * Fragments are tagged by container id and item id so later calls can find them again, and
 * currentFragment tracks which one gets visible hints.
 */
package com.evmeto.module.base.viewpager;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.Field;

public abstract class LazyFragmentPagerAdapter extends PagerAdapter{

    public static PatchRedirect patchRedirect;
    public static final String TAG = "LazyFragmentPager";
    public static final boolean DEBUG = false;

    public final FragmentManager fragmentManager;
    /**
     * Position to fragment that was created but not yet added; the entry is dropped once
     * attachLazyFragment adds it.
     */
    public SparseArray<Fragment> lazyFragments = new SparseArray<>();


    /**
     * Begun lazily by whichever method needs it first and reset to null by finishUpdate after
     * commit.
     */
    public FragmentTransaction curTransaction = null;
    /**
     * The fragment last made primary; it alone keeps menu visibility and the user-visible hint set
     * to true.
     */
    public Fragment currentFragment;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     *  创建Fragment
     */
    public abstract Fragment createFragment(ViewGroup container, int position);

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        final String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // Removal runs only when a fragment is registered under this position's tag. A parked lazy
        // fragment that was never added has no tag, so nothing is removed and its lazyFragments
        // entry stays.
        if (fragment != null) {
            curTransaction.remove((Fragment) object);
        }
    }

    public boolean hasLazyFragment(int position){
        return lazyFragments.get(position) != null;
    }

    /**
     * Returns the given object when nothing is parked at the position. Otherwise it adds the
     * parked fragment under its tag, clears the entry and returns the parked fragment. If the tag
     * is already registered, it returns the parked fragment without adding it and leaves the entry
     * in place.
     */
    public Fragment attachLazyFragment(ViewGroup container, int position, Object object){
        Fragment fragment = lazyFragments.get(position);
        if(fragment == null){
            return (Fragment) object;
        }
        final long itemId = getItemId(position);

        final String name = makeFragmentName(container.getId(), itemId);

        //判断是否已经添加了
        Fragment attachedFragment = fragmentManager.findFragmentByTag(name);
        if(attachedFragment == null) {

            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }

            curTransaction.add(container.getId(), fragment, name);
            lazyFragments.remove(position);
        }
        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        // Do we already have this fragment?
        final String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment still registered under the tag was only detached earlier, so it is
        // re-attached instead of created again.
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = createFragment(container, position);
            // Laziable fragments are only parked here, so they have no view until
            // attachLazyFragment adds them.
            if(fragment instanceof Laziable){
                lazyFragments.put(position, fragment);
            }else{
                curTransaction.add(container.getId(), fragment, name);
            }
        }
        // Every page except the current primary starts hidden; setPrimaryItem later turns the
        // hints on for the page that becomes primary.
        if (fragment != getCurrentFragment()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A parked fragment has not created its view yet, so it matches no child view of the
        // pager.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The field is cleared right after commit so the next update begins a fresh transaction.
        // Exceptions are logged through StepLog, printed only when DYEnvConfig.isDebug is set, and
        // not rethrown.
        try {
            if (curTransaction != null) {
                curTransaction.commitAllowingStateLoss();
                curTransaction = null;
                // We still have pending data, so run it through right now
                fragmentManager.executePendingTransactions();
            }
        }catch (Exception e){
            StepLog.logMessage("LazyFragmentPagerAdapter", Log.getStackTraceString(e));
            if(DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Item id equals the position, so the tag for page 3 in container 7 ends in ":3". Overriding
     * this changes every tag built from it.
     */
    public long getItemId(int position){
        return position;
    }



    /**
     * For example, view id 7 and id 3 give "android:switcher:7:3".
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }



    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Attaching happens first, so a parked page that becomes primary is added in the current
        // transaction and then treated as current.
        Fragment fragment = attachLazyFragment(container, position, object);



        Fragment currentFragment = this.currentFragment;
        // Hints change only when the primary fragment really changes. The old one is switched off
        // before the new one is switched on.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
        }
    }

    /**
     * 通过反射设置ViewPager的mCurItem
     * @param viewPager
     * @param position
     */
    private void setCurItemReflectively(ViewPager viewPager, int position){
        try {
            // Writes ViewPager's private mCurItem directly, with no scroll and no page-change
            // callbacks. Reflection failures are printed and ignored, leaving the index unchanged.
            Class clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            Field field = clazz.getDeclaredField("mCurItem");
            if(!field.isAccessible()){
                field.setAccessible(true);
            }
            field.set(viewPager, position);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接设置ViewPager的currentItem并刷新
     */
    public void selectItem(ViewPager viewPager, int position){
        // After the index is written, notifying observers makes the attached pager re-evaluate its
        // items around the new index.
        setCurItemReflectively(viewPager, position);
        super.notifyDataSetChanged();
    }

}
